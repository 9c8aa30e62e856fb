/*
 * Drives the add and edit sweater form through the running app. Saving a new sweater opens its
 * detail screen, while validation and storage errors show on the form and leave it open. Back asks
 * before discarding typed changes. Rows are seeded and checked through the application's
 * repository, and each step waits on visible text.
 */
package com.zenrorel.app.ui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.zenrorel.app.MainActivity
import com.zenrorel.app.ZenroRelApplication
import com.zenrorel.app.data.SweaterDraft
import com.zenrorel.app.data.WashDraft
import com.zenrorel.app.data.WashMethod
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class FormScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val repository = (RuntimeEnvironment.getApplication() as ZenroRelApplication).container.repository

    private fun see(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 5_000)

    /**
     * Combining a label with a set-text action picks the editable field rather than other text
     * with the same words.
     */
    private fun field(label: String) = compose.onNode(hasText(label) and hasSetTextAction())

    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    private fun launch() = ActivityScenario.launch(MainActivity::class.java)

    /**
     * Goes from the list to the detail screen to the form; the Edit sweater title confirms edit
     * mode.
     */
    private fun openEditFormOf(name: String) {
        launch()
        see(name)
        tap(name)
        see("Wash history")
        compose.onNodeWithContentDescription("Edit").performClick()
        see("Edit sweater")
    }

    @Test
    fun addsASweaterAndOpensIt() {
        launch()
        see("Add sweater")
        tap("Add sweater")
        field("Name").performTextInput("Aran")
        field("Brand").performTextInput("Inis")
        // Colour swatches are picked by content description, and Rust later shows on the detail
        // screen.
        compose.onNodeWithContentDescription("Rust").performClick()
        tap("Save sweater")
        // Saving a new sweater lands on its detail screen.
        see("Wash history")
        see("Inis")
        see("Rust")
        compose.onNodeWithContentDescription("Back").performClick()
        // Back returns to the list, whose summary counts one knit and no washes this month.
        see("1 knit in the drawer · 0 washes this month")
        see("Aran")
    }

    @Test
    fun refusesABlankName() {
        launch()
        see("Add sweater")
        tap("Add sweater")
        field("Brand").performTextInput("Inis")
        // Brand alone is not enough: the blank name is refused and nothing is stored.
        tap("Save sweater")
        see("Give this sweater a name.")
        assertEquals(0, runBlocking { repository.getSweaters() }.size)
    }

    @Test
    fun editsASweater() {
        runBlocking { repository.createSweater(SweaterDraft(name = "Aran", material = "Wool", purchasedOn = "2024-01-10")) }
        openEditFormOf("Aran")
        // The edit form opens filled with the stored values.
        field("Material").assertTextContains("Wool")
        field("Name").performTextReplacement("Aran jumper")
        // In edit mode the button reads Save changes, as FormSaveButtonLabel chooses.
        tap("Save changes")
        see("Aran jumper")
        see("Wash history")
        // Exactly one row remains, renamed, so editing did not create a second sweater.
        assertEquals("Aran jumper", runBlocking { repository.getSweaters() }.single().name)
    }

    @Test
    fun refusesAPurchaseDateAfterTheFirstWash() {
        runBlocking {
            val aran = repository.createSweater(SweaterDraft(name = "Aran", purchasedOn = "2024-01-10"))
            repository.logWash(aran.id, WashDraft("2024-02-01", WashMethod.HAND_WASH.value, ""))
        }
        openEditFormOf("Aran")
        compose.onNodeWithContentDescription("Pick purchase date").performClick()
        compose.onNodeWithContentDescription("Switch to text input mode").performClick()
        // 03012024 is 1 March 2024, which falls after the 1 February wash.
        field("Date").performTextReplacement("03012024")
        tap("OK")
        tap("Save changes")
        see("The purchase date can't be after its first wash.")
        // The refused save leaves the stored purchase date as it was.
        assertEquals("2024-01-10", runBlocking { repository.getSweaters() }.single().purchasedOn)
    }

    @Test
    fun showsASaveFailureAndStaysOnTheForm() {
        val aran = runBlocking { repository.createSweater(SweaterDraft(name = "Aran", purchasedOn = "2024-01-10")) }
        openEditFormOf("Aran")
        // Deleting the row behind the open form makes the save fail with the not-found message,
        // while the form stays on screen.
        runBlocking { repository.deleteSweater(aran.id) }
        tap("Save changes")
        see("This sweater isn't in your wardrobe any more.")
        compose.onNodeWithText("Edit sweater").assertExists()
    }

    @Test
    fun backAsksBeforeDiscardingChanges() {
        val scenario = launch()
        see("Add sweater")
        tap("Add sweater")
        field("Name").performTextInput("Aran")
        // System back goes through the activity's dispatcher and must raise the discard prompt.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        see("Discard changes?")
        tap("Keep editing")
        // Keep editing returns to the form with the typed name intact.
        field("Name").assertTextContains("Aran")
        // The toolbar Back asks too; Discard then leaves without saving, so the empty wardrobe
        // shows.
        compose.onNodeWithContentDescription("Back").performClick()
        tap("Discard")
        see("Your wardrobe starts here")
        tap("Add sweater")
        see("Save sweater")
        // With no edits, back leaves at once and no prompt appears.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        see("Your wardrobe starts here")
    }
}

/*
 * Tests the wardrobe list in the running app: the empty state, card order and summary, search
 * combined with filter chips, and the error shown when the database can't be opened. seedAndLaunch
 * stores Aran, washed today, and Navy crew, never washed, then launches and waits for the list, so
 * each test starts from known counts.
 */
package com.zenrorel.app.ui

import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.zenrorel.app.MainActivity
import com.zenrorel.app.ZenroRelApplication
import com.zenrorel.app.data.SweaterDraft
import com.zenrorel.app.data.WashDraft
import com.zenrorel.app.data.WashMethod
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class WardrobeScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication() as ZenroRelApplication

    private fun seedAndLaunch() {
        runBlocking {
            val repository = app.container.repository
            // Aran is bought earlier but washed today, while Navy crew is newer and unwashed, so
            // each chip yields a different card.
            val aran = repository.createSweater(
                SweaterDraft(name = "Aran", brand = "Inis", color = "Cream", size = "M", material = "Wool", purchasedOn = "2024-03-15"),
            )
            repository.logWash(aran.id, WashDraft(LocalDate.now().toString(), WashMethod.HAND_WASH.value, ""))
            repository.createSweater(SweaterDraft(name = "Navy crew", color = "Navy", material = "Cotton", purchasedOn = "2024-06-01"))
        }
        ActivityScenario.launch(MainActivity::class.java)
        see("Navy crew")
    }

    private fun see(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 5_000)

    /**
     * After idle, checks each seeded name's presence against the expected set; the assertion
     * message names the sweater that failed.
     */
    private fun shown(vararg names: String) {
        compose.waitForIdle()
        for (name in listOf("Aran", "Navy crew")) {
            assertEquals(name, name in names, compose.onAllNodesWithText(name).fetchSemanticsNodes().isNotEmpty())
        }
    }

    /**
     * Requiring a selectable node keeps a chip label such as Never washed from matching card text.
     */
    private fun chip(label: String) = compose.onNode(isSelectable() and hasText(label))

    @Test
    fun startsOnAnEmptyWardrobe() {
        ActivityScenario.launch(MainActivity::class.java)
        see("Your wardrobe starts here")
        see("Add sweater")
    }

    @Test
    fun browsesCardsNewestPurchaseFirst() {
        seedAndLaunch()
        // The summary counts both sweaters and Aran's wash today as this month's.
        see("2 knits in the drawer · 1 wash this month")
        see("In the drawer")
        see("Washes this month")
        // Takes each card's first text starting with Bought; Jun before Mar shows the newest
        // purchase first.
        assertEquals(
            listOf("Bought Jun 2024", "Bought Mar 2024"),
            compose.onAllNodesWithText("Bought", substring = true).fetchSemanticsNodes()
                .map { card -> card.config[SemanticsProperties.Text].map { it.text }.first { it.startsWith("Bought") } },
        )
        for (text in listOf("Inis · Size M", "Cream", "Wool", "Washed today", "1 wash", "0 washes")) {
            see(text)
        }
    }

    @Test
    fun searchAndFiltersNarrowTheCards() {
        seedAndLaunch()
        // WOOL matches Aran's Wool material and nothing on Navy crew, so search ignores case.
        compose.onNode(hasSetTextAction()).performTextInput("WOOL")
        shown("Aran")
        // Search and chip narrow together: Aran has been washed, so no card is left.
        chip("Never washed").performClick()
        shown()
        see("No knits found")
        // Clear filter resets both the query and the chip, since both cards return and the next
        // chip acts alone.
        compose.onNodeWithText("Clear filter").performClick()
        shown("Aran", "Navy crew")
        chip("Never washed").performClick()
        shown("Navy crew")
        // Aran's wash today counts as this month.
        chip("Washed this month").performClick()
        shown("Aran")
        chip("All").performClick()
        shown("Aran", "Navy crew")
    }

    @Test
    fun unreadableWardrobeShowsErrorAndRetries() {
        val file = app.getDatabasePath("wardrobe.db")
        file.parentFile?.mkdirs()
        // A file written by a newer schema version, which SQLiteOpenHelper refuses to open.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { it.version = 2 }
        ActivityScenario.launch(MainActivity::class.java)
        see("Couldn't open your wardrobe")
        see("Couldn't read your wardrobe on this device. Try again.")
        // Removing the file lets the retry open a new, empty wardrobe.
        SQLiteDatabase.deleteDatabase(file)
        compose.onNodeWithText("Try again").performClick()
        see("Your wardrobe starts here")
    }
}

/*
 * Launches the full app under Robolectric and checks the sweater detail screen: its facts, wash
 * history order, logging and deleting washes, retiring and the missing-sweater message. Rows are
 * seeded through the application's repository before launch. Each test then opens a card from the
 * wardrobe list and waits on visible text with a five-second timeout.
 */
package com.zenrorel.app.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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
import com.zenrorel.app.util.toFullDate
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
// Wider than 320dp, a text field inside a dialog never idles under Robolectric (robolectric#8460).
@Config(qualifiers = "+w320dp")
@RunWith(RobolectricTestRunner::class)
class DetailScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * The same repository the launched activity reads, so rows written here appear on screen.
     */
    private val repository = (RuntimeEnvironment.getApplication() as ZenroRelApplication).container.repository

    /**
     * Creates a sweater, logs each given wash with empty notes and returns its id. Because washes
     * is a vararg after a defaulted parameter, callers must pass bought to supply washes.
     */
    private fun sweater(name: String, bought: String = "2024-03-15", vararg washes: Pair<String, WashMethod>) =
        runBlocking {
            val id = repository.createSweater(SweaterDraft(name = name, purchasedOn = bought)).id
            washes.forEach { (on, m) -> repository.logWash(id, WashDraft(on, m.value, "")) }
            id
        }

    /** Launches the app, taps [name]'s wardrobe card and waits for its detail screen to load. */
    private fun open(name: String) {
        ActivityScenario.launch(MainActivity::class.java)
        see(name)
        compose.onNodeWithText(name).performClick()
        // Waiting for the history heading and then for idle lets the detail load settle before any
        // assertion.
        see("Wash history")
        compose.waitForIdle()
    }

    /**
     * Polls up to 5000 ms until some node's text equals the given string.
     */
    private fun see(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 5_000)
    private fun click(text: String) = compose.onNodeWithText(text).performClick()
    /**
     * Counts nodes with exactly this text, which is used to prove that something has gone.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test
    fun opensDetailsAndHistory() {
        runBlocking {
            val id = repository.createSweater(
                SweaterDraft(
                    name = "Aran", brand = "Inis", color = "Cream", size = "M", material = "Wool",
                    purchasedOn = "2024-03-15", careInstructions = "Cold hand wash only", notes = "Gift from Nan",
                ),
            ).id
            repository.logWash(id, WashDraft("2024-04-02", WashMethod.DRY_CLEAN.value, ""))
            repository.logWash(id, WashDraft("2024-05-10", WashMethod.MACHINE_GENTLE.value, ""))
        }
        open("Aran")
        // Brand and size are joined with a middle dot, and the purchase date uses a short month
        // name.
        for (t in listOf("Inis · Size M", "Cream", "Wool", "Bought 15 Mar 2024", "Cold hand wash only", "Gift from Nan", "2 washes")) {
            see(t)
        }
        // The or-combined matcher returns nodes in tree order. The list therefore checks that the
        // May wash comes first and that each date sits just before its method label.
        val rows = listOf("10 May 2024", "Machine, gentle cycle", "2 April 2024", "Dry clean")
        assertEquals(
            rows,
            compose.onAllNodes(rows.map { hasText(it) }.reduce { a, b -> a or b }).fetchSemanticsNodes()
                .map { it.config[SemanticsProperties.Text].first().text },
        )
    }

    @Test
    fun logsAWash() {
        sweater("Aran")
        open("Aran")
        see("Never washed")
        see("0 washes")
        click("Log wash")
        // Matching a selectable option picks the method choice, not other text reading Spot clean.
        compose.onNode(isSelectable() and hasText("Spot clean")).performClick()
        // Targets the editable field by its Notes label.
        compose.onNode(hasSetTextAction() and hasText("Notes")).performTextInput("Rain soaked")
        click("Save wash")
        // After saving, the header reads Washed today, the count rises to one and the row shows
        // today's full date.
        see("Washed today")
        see("1 wash")
        see(LocalDate.now().toFullDate())
        see("Spot clean")
        see("Rain soaked")
        // The dialog title is gone, so a successful save closed the dialog.
        assertEquals(0, count("Log a wash"))
    }

    @Test
    fun refusesWashBeforePurchase() {
        val today = LocalDate.now()
        // Bought today, so yesterday falls before the purchase.
        sweater("Aran", today.toString())
        open("Aran")
        click("Log wash")
        compose.onNodeWithContentDescription("Pick wash date").performClick()
        // Switches the picker to text entry instead of tapping the calendar grid.
        compose.onNodeWithContentDescription("Switch to text input mode").performClick()
        val yesterday = today.minusDays(1)
        compose.onNode(hasSetTextAction() and hasText("Date", substring = true))
            .performTextReplacement(yesterday.format(DateTimeFormatter.ofPattern("MMddyyyy")))
        click("OK")
        // The chosen date appears in the dialog before saving.
        see(yesterday.toFullDate())
        click("Save wash")
        // The refusal shows its message and the dialog stays open.
        see("A wash can't be dated before the sweater was bought.")
        see("Log a wash")
        click("Cancel")
        // Cancel discards the draft: the count stays at zero and the dialog closes.
        see("0 washes")
        assertEquals(0, count("Log a wash"))
    }

    @Test
    fun deletesAWash() {
        // bought is passed explicitly to reach the vararg, giving one hand wash on 2 April.
        val id = sweater("Aran", "2024-03-15", "2024-04-02" to WashMethod.HAND_WASH)
        open("Aran")
        see("1 wash")
        see("2 April 2024")
        // With a single wash there is one delete button, and no confirmation step follows the tap.
        compose.onNodeWithContentDescription("Delete wash").performClick()
        see("No washes logged yet.")
        see("0 washes")
        assertEquals(0, count("2 April 2024"))
        // The deletion reached storage, and the derived count dropped with it.
        val stored = runBlocking { repository.getSweater(id) }
        assertEquals(0, stored.washes.size)
        assertEquals(0, stored.washCount)
    }

    @Test
    fun retiresAfterConfirming() {
        sweater("Aran", "2024-03-15", "2024-04-02" to WashMethod.HAND_WASH)
        // A second sweater keeps the list non-empty after retiring and gives text to wait on.
        sweater("Navy crew", "2024-06-01")
        open("Aran")
        compose.onNodeWithContentDescription("Retire").performClick()
        see("Retire this sweater?")
        // The icon is found by content description, but this matcher needs visible text Retire
        // with a click action, so it hits the dialog's confirm button.
        compose.onNode(hasText("Retire") and hasClickAction()).performClick()
        see("Navy crew")
        // The wardrobe keeps its old list on screen until its reload from disk lands.
        compose.waitUntilDoesNotExist(hasText("Aran"), 5_000)
        assertEquals(0, count("Retire this sweater?"))
        val stats = runBlocking { repository.getStats() }
        // Storage now holds one sweater and no washes, since Aran's wash went with it.
        assertEquals(1 to 0, stats.totalSweaters to stats.totalWashes)
    }

    @Test
    fun missingSweaterShowsItsMessage() {
        val id = sweater("Aran")
        ActivityScenario.launch(MainActivity::class.java)
        see("Aran")
        // The sweater is deleted after its card is shown, so the card stays and opening it finds
        // no row.
        runBlocking { repository.deleteSweater(id) }
        click("Aran")
        see("This sweater isn't in your wardrobe any more.")
        // The message comes with a retry action.
        see("Try again")
    }
}

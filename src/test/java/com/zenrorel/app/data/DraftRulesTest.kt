/*
 * Checks the validation and trimming rules on SweaterDraft and WashDraft directly, with no
 * database. Each refusal is matched by the field name carried on WardrobeValidationException, so
 * the tests pin down which field is blamed rather than the message text.
 */
package com.zenrorel.app.data

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DraftRulesTest {
    /**
     * Read once per test instance; the future-date cases add one day to it, so they fail on
     * whatever day the tests run.
     */
    private val today = LocalDate.now()

    /**
     * Demands that check throw WardrobeValidationException and returns the exception's field; no
     * throw, or another exception, fails the test.
     */
    private fun refusedField(check: () -> Unit): String =
        assertThrows(WardrobeValidationException::class.java) { check() }.field

    @Test
    fun sweaterDraftRules() {
        val good = SweaterDraft(name = "Fisherman", colorHex = "#A9553C", purchasedOn = "2023-10-01")
        good.validateSweater()
        // The earliest wash may fall on the purchase day itself: 2023-10-01 against 2023-10-01
        // passes, while 2023-09-30 below is refused as purchased_on.
        good.validateSweater(earliestWashDate = LocalDate.parse("2023-10-01"))
        assertEquals("name", refusedField { good.copy(name = "  ").validateSweater() })
        // Only ISO yyyy-MM-dd text is accepted here; 01/10/2023 is refused.
        assertEquals("purchased_on", refusedField { good.copy(purchasedOn = "01/10/2023").validateSweater() })
        assertEquals("purchased_on", refusedField { good.copy(purchasedOn = today.plusDays(1).toString()).validateSweater() })
        assertEquals("purchased_on", refusedField { good.validateSweater(earliestWashDate = LocalDate.parse("2023-09-30")) })
        // Five hex digits are refused; the good draft uses six.
        assertEquals("color_hex", refusedField { good.copy(colorHex = "#A9553").validateSweater() })
        // normalized trims spaces, tabs and newlines from name, brand and notes.
        assertEquals(
            good.copy(brand = "Aran Co", notes = "gift"),
            good.copy(name = " Fisherman ", brand = "\tAran Co ", notes = " gift\n").normalized(),
        )
    }

    @Test
    fun washDraftRules() {
        val purchased = LocalDate.parse("2023-10-01")
        val good = WashDraft(washedOn = "2023-10-01", method = WashMethod.DRY_CLEAN.value, notes = "")
        good.validateWash(purchased)
        // With a null purchase date, the lower bound is skipped, so a 2001 wash passes.
        good.copy(washedOn = "2001-01-01").validateWash(null)
        assertEquals("washed_on", refusedField { good.copy(washedOn = "yesterday").validateWash(purchased) })
        assertEquals("washed_on", refusedField { good.copy(washedOn = today.plusDays(1).toString()).validateWash(purchased) })
        assertEquals("washed_on", refusedField { good.copy(washedOn = "2023-09-30").validateWash(purchased) })
        // Method must be the stored value, such as dry_clean, not display text.
        assertEquals("method", refusedField { good.copy(method = "Dry clean").validateWash(purchased) })
        // The positional arguments are date, method and notes. All three are trimmed, so "
        // dry_clean" becomes a valid method.
        assertEquals(good.copy(notes = "cold"), WashDraft(" 2023-10-01 ", " dry_clean", " cold ").normalized())
    }
}

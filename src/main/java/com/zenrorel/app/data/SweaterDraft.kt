/*
 * Carries the user-entered fields for a sweater. normalized trims every text field, and
 * validateSweater checks the draft in order, throwing WardrobeValidationException with a field key
 * and message at the first rule that fails.
 */
package com.zenrorel.app.data

import com.zenrorel.app.util.toLocalDateOrNull
import java.time.LocalDate

/** Fields for a new sweater, without wash data. */
data class SweaterDraft(
    val name: String,
    val brand: String = "",
    val color: String = "",
    val colorHex: String = "#B08968",
    val size: String = "",
    val material: String = "",
    val purchasedOn: String,
    val careInstructions: String = "",
    val notes: String = "",
) {
    /**
     * Returns a copy with all nine fields trimmed, so surrounding spaces don't make the name look
     * filled or fail the exact hex match.
     */
    fun normalized(): SweaterDraft = copy(
        name = name.trim(),
        brand = brand.trim(),
        color = color.trim(),
        colorHex = colorHex.trim(),
        size = size.trim(),
        material = material.trim(),
        purchasedOn = purchasedOn.trim(),
        careInstructions = careInstructions.trim(),
        notes = notes.trim(),
    )

    /** earliestWashDate is given on edits, so the purchase date can't move after a logged wash. */
    fun validateSweater(earliestWashDate: LocalDate? = null) {
        if (name.isBlank()) throw WardrobeValidationException("name", "Give this sweater a name.")
        val purchased = purchasedOn.toLocalDateOrNull()
            ?: throw WardrobeValidationException("purchased_on", "Use a purchase date like 2024-10-01.")
        if (purchased.isAfter(LocalDate.now())) {
            throw WardrobeValidationException("purchased_on", "The purchase date can't be in the future.")
        }
        // Equal dates pass: a purchase on 2024-10-01 with a first wash on 2024-10-01 is accepted,
        // while a purchase on 2024-10-02 is rejected.
        if (earliestWashDate != null && purchased.isAfter(earliestWashDate)) {
            throw WardrobeValidationException("purchased_on", "The purchase date can't be after its first wash.")
        }
        // Needs exactly # plus six hex digits in either case: #A9553C passes, while #abc or A9553C
        // fails.
        if (!colorHex.matches(Regex("#[0-9A-Fa-f]{6}"))) {
            throw WardrobeValidationException("color_hex", "Pick a colour from the palette.")
        }
    }
}

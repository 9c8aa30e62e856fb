package com.zenrorel.app.data

import com.zenrorel.app.util.toLocalDateOrNull
import java.time.LocalDate

/** Fields for a new wash; washedOn is an ISO yyyy-MM-dd date and method a [WashMethod.value]. */
data class WashDraft(
    val washedOn: String,
    val method: String,
    val notes: String,
) {
    fun normalized(): WashDraft = copy(washedOn = washedOn.trim(), method = method.trim(), notes = notes.trim())

    /** A sweater with no readable purchase date skips the before-purchase check. */
    fun validateWash(purchasedDate: LocalDate?) {
        val date = washedOn.toLocalDateOrNull()
            ?: throw WardrobeValidationException("washed_on", "Use a wash date like 2024-10-01.")
        if (date.isAfter(LocalDate.now())) {
            throw WardrobeValidationException("washed_on", "A wash can't be dated in the future.")
        }
        if (purchasedDate != null && date.isBefore(purchasedDate)) {
            throw WardrobeValidationException("washed_on", "A wash can't be dated before the sweater was bought.")
        }
        if (WashMethod.entries.none { it.value == method }) {
            throw WardrobeValidationException("method", "Choose how the sweater was washed.")
        }
    }
}

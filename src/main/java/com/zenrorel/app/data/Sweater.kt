package com.zenrorel.app.data

import com.zenrorel.app.util.toLocalDateOrNull
import java.time.LocalDate

/** A single sweater in the wardrobe. Dates are kept as strings and parsed on demand. */
data class Sweater(
    val id: Long,
    val name: String,
    val brand: String = "",
    val color: String = "",        // human label, e.g. "Rust"
    val colorHex: String = "#B08968",
    val size: String = "",
    val material: String = "",
    val purchasedOn: String,
    val careInstructions: String = "",
    val notes: String = "",
    val washCount: Int = 0,
    val lastWashedOn: String? = null,
    /** Wash history for this sweater. */
    val washes: List<WashLog> = emptyList(),
) {
    /**
     * Recomputed from the stored string on each access; nothing is cached.
     */
    val purchasedDate: LocalDate? get() = purchasedOn.toLocalDateOrNull()
    /**
     * Null whenever lastWashedOn is null, without calling the parser.
     */
    val lastWashedDate: LocalDate? get() = lastWashedOn?.toLocalDateOrNull()
}

package com.zenrorel.app.data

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
)

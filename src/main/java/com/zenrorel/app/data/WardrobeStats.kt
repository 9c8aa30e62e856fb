package com.zenrorel.app.data

/** Wardrobe-wide figures; recentWash is null until a wash is logged. */
data class WardrobeStats(
    val totalSweaters: Int,
    val totalWashes: Int,
    val washesThisMonth: Int,
    val neverWashed: Int,
    val recentWash: RecentWash?,
)

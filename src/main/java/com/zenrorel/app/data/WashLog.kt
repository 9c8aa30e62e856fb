package com.zenrorel.app.data

/**
 * One logged wash. washedOn is kept as a string, like the dates in Sweater; method holds a
 * [WashMethod.value].
 */
data class WashLog(
    val id: Long,
    val sweaterId: Long,
    val sweaterName: String,
    val washedOn: String,
    val method: String,
    val notes: String,
)

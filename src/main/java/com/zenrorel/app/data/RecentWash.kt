/*
 * One wash record carrying its sweater's id, name and date text.
 */
package com.zenrorel.app.data

data class RecentWash(
    val id: Long,
    val sweaterId: Long,
    val sweaterName: String,
    val washedOn: String,
)

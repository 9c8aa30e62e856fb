/*
 * Converts between ISO date strings and LocalDate, and builds display labels for purchase and wash
 * dates. The four formatters are created once, with the default locale, when the file loads. Later
 * locale changes therefore do not affect them.
 */
package com.zenrorel.app.util

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

private val fullDateFormatter = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.getDefault())
private val compactDateFormatter = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.getDefault())
private val monthYearFormatter = DateTimeFormatter.ofPattern("MMM yyyy", Locale.getDefault())
private val shortMonthDayFormatter = DateTimeFormatter.ofPattern("d MMM", Locale.getDefault())

fun String.toLocalDateOrNull(): LocalDate? {
    // Malformed or non-ISO text yields null instead of throwing an exception.
    return runCatching { LocalDate.parse(this) }.getOrNull()
}

fun LocalDate.toIsoDate(): String = toString()

fun LocalDate.toFullDate(): String = format(fullDateFormatter)

fun LocalDate.toCompactDate(): String = format(compactDateFormatter)

fun LocalDate.toMonthYear(): String = format(monthYearFormatter)

fun LocalDate.toShortMonthDay(): String = format(shortMonthDayFormatter)

fun purchaseLabel(date: LocalDate?): String {
    return date?.let { "Bought ${it.toCompactDate()}" } ?: "Purchase date unknown"
}

fun purchaseMonthLabel(date: LocalDate?): String {
    return date?.let { "Bought ${it.toMonthYear()}" } ?: "Purchase date unknown"
}

fun washStatus(lastWashed: LocalDate?, today: LocalDate = LocalDate.now()): String {
    if (lastWashed == null) return "Never washed"
    // This is negative when lastWashed lies after today, and the first branch reports that case as
    // washed today.
    val days = ChronoUnit.DAYS.between(lastWashed, today)
    return when {
        days <= 0 -> "Washed today"
        days == 1L -> "Washed yesterday"
        days < 7 -> "Washed $days days ago"
        days < 14 -> "Washed last week"
        // Integer division truncates, so 20 days gives 2 weeks.
        days < 60 -> "Washed ${days / 7} weeks ago"
        // 60 days gives 2 months, and 364 days gives 12 months.
        days < 365 -> "Washed ${days / 30} months ago"
        else -> "Washed ${days / 365} year${if (days / 365 == 1L) "" else "s"} ago"
    }
}

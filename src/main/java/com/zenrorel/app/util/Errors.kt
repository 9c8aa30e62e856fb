/*
 * Turns a throwable into user-facing text, preferring its own message except for SQLite errors,
 * which get a fixed retry hint.
 */
package com.zenrorel.app.util

import android.database.sqlite.SQLiteException

fun Throwable.toUserMessage(): String {
    return when (this) {
        is IllegalArgumentException -> message ?: "That didn't look right."
        is SQLiteException -> "Couldn't read your wardrobe on this device. Try again."
        else -> message ?: "Something went wrong. Please try again."
    }
}

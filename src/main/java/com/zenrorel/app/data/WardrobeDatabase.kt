package com.zenrorel.app.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The wardrobe's SQLite file: one row per sweater, one per wash. */
class WardrobeDatabase(context: Context) :
    SQLiteOpenHelper(context, "wardrobe.db", null, 1) {

    /** Foreign keys are off by default in SQLite, so each connection switches them on for the cascade. */
    override fun onConfigure(db: SQLiteDatabase) {
        db.setForeignKeyConstraintsEnabled(true)
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE sweaters (
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                name TEXT NOT NULL,
                brand TEXT NOT NULL,
                color TEXT NOT NULL,
                color_hex TEXT NOT NULL,
                size TEXT NOT NULL,
                material TEXT NOT NULL,
                purchased_on TEXT NOT NULL,
                care_instructions TEXT NOT NULL,
                notes TEXT NOT NULL,
                created_at INTEGER NOT NULL,
                updated_at INTEGER NOT NULL
            )
            """.trimIndent(),
        )
        // Deleting a sweater takes its washes with it.
        db.execSQL(
            """
            CREATE TABLE washes (
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                sweater_id INTEGER NOT NULL REFERENCES sweaters(id) ON DELETE CASCADE,
                washed_on TEXT NOT NULL,
                method TEXT NOT NULL,
                notes TEXT NOT NULL,
                created_at INTEGER NOT NULL
            )
            """.trimIndent(),
        )
    }

    /** Version 1 is the only schema so far, so there is nothing to migrate. */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
}

/*
 * Stores sweaters and their wash logs in SQLite and turns the rows into Sweater, WashLog and
 * WardrobeStats objects. Each public method is a suspend function that does its database work on
 * the IO dispatcher. Drafts are normalized before they are validated, and validation that depends
 * on stored data, such as wash dates or the purchase date, reads that data inside the same IO
 * block. Creating or updating a sweater ends with a fresh read through getSweater, so callers get
 * the derived wash fields. The private cursor mappers at the end look columns up by name, so the
 * aliases in every query must match them.
 */
package com.zenrorel.app.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WardrobeRepository(context: Context) {
    /**
     * Each method asks this helper for readableDatabase or writableDatabase when it runs, instead
     * of keeping a database handle in a field.
     */
    private val helper = WardrobeDatabase(context)

    /**
     * Returns the newest purchases first, and created_at breaks ties. Correlated subqueries work
     * out wash_count and last_washed_on for each row, so a sweater with no washes gets 0 and NULL.
     * The washes list itself is not filled in here.
     */
    suspend fun getSweaters(): List<Sweater> = withContext(Dispatchers.IO) {
        helper.readableDatabase.rawQuery(
            """
            SELECT s.id, s.name, s.brand, s.color, s.color_hex, s.size,
                   s.material, s.purchased_on, s.care_instructions, s.notes,
                   (SELECT COUNT(*) FROM washes w
                    WHERE w.sweater_id = s.id) AS wash_count,
                   (SELECT MAX(w.washed_on) FROM washes w
                    WHERE w.sweater_id = s.id) AS last_washed_on
            FROM sweaters s
            ORDER BY s.purchased_on DESC, s.created_at DESC
            """.trimIndent(),
            null,
        ).use { cursor ->
            buildList { while (cursor.moveToNext()) add(cursor.toSweater()) }
        }
    }

    /**
     * Loads one sweater together with its full wash history. Throws SweaterNotFoundException when
     * no row has this id.
     */
    suspend fun getSweater(id: Long): Sweater = withContext(Dispatchers.IO) {
        helper.readableDatabase.readSweater(id) ?: throw SweaterNotFoundException()
    }

    /**
     * Validation runs before the database is touched and passes no wash-date bound, because a new
     * sweater has no washes yet.
     */
    suspend fun createSweater(draft: SweaterDraft): Sweater {
        val normalized = draft.normalized()
        normalized.validateSweater()
        val id = withContext(Dispatchers.IO) {
            val db = helper.writableDatabase
            db.beginTransaction()
            try {
                val now = System.currentTimeMillis()
                // The same timestamp goes into both created_at and updated_at. If insertOrThrow
                // fails, setTransactionSuccessful is skipped and endTransaction rolls the insert
                // back.
                val inserted = db.insertOrThrow("sweaters", null, normalized.toValues(now, now))
                db.setTransactionSuccessful()
                inserted
            } finally {
                db.endTransaction()
            }
        }
        // Reads the row back in a separate IO step, so the result carries the stored id and the
        // derived wash fields.
        return getSweater(id)
    }

    suspend fun updateSweater(id: Long, draft: SweaterDraft): Sweater {
        val normalized = draft.normalized()
        withContext(Dispatchers.IO) {
            val db = helper.writableDatabase
            // The existing row supplies the original created_at, which is written back unchanged,
            // and it fails fast when the id is unknown.
            val existing = db.readSweaterSummary(id) ?: throw SweaterNotFoundException()
            // Passes the oldest stored wash date, or null when there are none, so the draft can be
            // checked against the wash history.
            normalized.validateSweater(
                earliestWashDate = db.earliestWashDate(id),
            )
            val updated = db.update(
                "sweaters",
                normalized.toValues(System.currentTimeMillis(), existing.createdAt),
                "id = ?",
                arrayOf(id.toString()),
            )
            // Covers the case where the row is already gone by the time the update runs.
            if (updated == 0) throw SweaterNotFoundException()
        }
        return getSweater(id)
    }

    suspend fun deleteSweater(id: Long) {
        withContext(Dispatchers.IO) {
            val deleted = helper.writableDatabase.delete(
                "sweaters",
                "id = ?",
                arrayOf(id.toString()),
            )
            if (deleted == 0) throw SweaterNotFoundException()
        }
    }

    /**
     * Reads the sweater first so the wash date can be validated against its purchase date. The
     * returned WashLog is built from the inserted values and the name read here, not by reading
     * the new row back.
     */
    suspend fun logWash(sweaterId: Long, draft: WashDraft): WashLog {
        val normalized = draft.normalized()
        return withContext(Dispatchers.IO) {
            val db = helper.writableDatabase
            val sweater = db.readSweaterSummary(sweaterId) ?: throw SweaterNotFoundException()
            normalized.validateWash(sweater.purchasedDate)
            val values = ContentValues().apply {
                put("sweater_id", sweaterId)
                put("washed_on", normalized.washedOn)
                put("method", normalized.method)
                put("notes", normalized.notes)
                put("created_at", System.currentTimeMillis())
            }
            val id = db.insertOrThrow("washes", null, values)
            WashLog(id, sweaterId, sweater.name, normalized.washedOn, normalized.method, normalized.notes)
        }
    }

    suspend fun deleteWash(washId: Long) {
        withContext(Dispatchers.IO) {
            val deleted = helper.writableDatabase.delete(
                "washes",
                "id = ?",
                arrayOf(washId.toString()),
            )
            // A zero count means no wash had this id.
            if (deleted == 0) throw WashNotFoundException()
        }
    }

    suspend fun getStats(): WardrobeStats = withContext(Dispatchers.IO) {
        val db = helper.readableDatabase
        val today = LocalDate.now()
        // Together with the next line this builds a half-open window. Any day in a month gives day
        // 1 of that month, inclusive, up to day 1 of the next month, exclusive.
        val monthStart = today.withDayOfMonth(1)
        val nextMonth = monthStart.plusMonths(1)

        // The washesThisMonth comparison is on text. It relies on washed_on using the ISO form
        // that LocalDate.toString writes and LocalDate.parse reads in earliestWashDate.
        WardrobeStats(
            totalSweaters = db.count("sweaters"),
            totalWashes = db.count("washes"),
            washesThisMonth = db.rawQuery(
                "SELECT COUNT(*) FROM washes WHERE washed_on >= ? AND washed_on < ?",
                arrayOf(monthStart.toString(), nextMonth.toString()),
            ).use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else 0 },
            neverWashed = db.rawQuery(
                "SELECT COUNT(*) FROM sweaters s WHERE NOT EXISTS (SELECT 1 FROM washes w WHERE w.sweater_id = s.id)",
                null,
            ).use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else 0 },
            recentWash = db.rawQuery(
                """
                SELECT w.id, w.sweater_id, s.name, w.washed_on
                FROM washes w
                JOIN sweaters s ON s.id = w.sweater_id
                ORDER BY w.washed_on DESC, w.created_at DESC
                LIMIT 1
                """.trimIndent(),
                null,
            ).use { cursor ->
                if (cursor.moveToFirst()) {
                    // The columns are the wash id, the sweater id, the sweater name and the wash
                    // date. When there are no washes this field is null.
                    RecentWash(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getString(3))
                } else {
                    null
                }
            },
        )
    }

    /**
     * Returns null when the sweater is missing. Otherwise it loads all of its washes, newest
     * first.
     */
    private fun SQLiteDatabase.readSweater(id: Long): Sweater? {
        val summary = readSweaterSummary(id) ?: return null
        val washes = rawQuery(
            """
            SELECT w.id, w.sweater_id, s.name AS sweater_name, w.washed_on,
                   w.method, w.notes
            FROM washes w
            JOIN sweaters s ON s.id = w.sweater_id
            WHERE w.sweater_id = ?
            ORDER BY w.washed_on DESC, w.created_at DESC
            """.trimIndent(),
            arrayOf(id.toString()),
        ).use { cursor -> buildList { while (cursor.moveToNext()) add(cursor.toWash()) } }
        // Overwrites the summary's subquery values with values taken from the loaded list. The max
        // of the date strings picks the latest date only because ISO dates sort in text order.
        return summary.sweater.copy(
            washCount = washes.size,
            lastWashedOn = washes.maxOfOrNull { it.washedOn },
            washes = washes,
        )
    }

    /**
     * Unlike the list query in getSweaters, this one also selects created_at, which toSweaterRow
     * needs.
     */
    private fun SQLiteDatabase.readSweaterSummary(id: Long): SweaterRow? =
        rawQuery(
            """
            SELECT s.id, s.name, s.brand, s.color, s.color_hex, s.size,
                   s.material, s.purchased_on, s.care_instructions, s.notes,
                   s.created_at,
                   (SELECT COUNT(*) FROM washes w
                    WHERE w.sweater_id = s.id) AS wash_count,
                   (SELECT MAX(w.washed_on) FROM washes w
                    WHERE w.sweater_id = s.id) AS last_washed_on
            FROM sweaters s
            WHERE s.id = ?
            """.trimIndent(),
            arrayOf(id.toString()),
        ).use { cursor -> if (cursor.moveToFirst()) cursor.toSweaterRow() else null }

    /**
     * MIN over no rows still returns one row holding NULL, so the isNull check is what produces
     * null here.
     */
    private fun SQLiteDatabase.earliestWashDate(sweaterId: Long): LocalDate? =
        rawQuery(
            "SELECT MIN(washed_on) FROM washes WHERE sweater_id = ?",
            arrayOf(sweaterId.toString()),
        ).use { cursor -> if (cursor.moveToFirst() && !cursor.isNull(0)) LocalDate.parse(cursor.getString(0)) else null }

    /**
     * The table name is pasted into the SQL. This file calls it only with the fixed names sweaters
     * and washes.
     */
    private fun SQLiteDatabase.count(table: String): Int =
        rawQuery("SELECT COUNT(*) FROM $table", null).use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else 0 }

    /**
     * Pairs the stored creation time, which Sweater does not carry, with the mapped sweater.
     */
    private data class SweaterRow(
        val createdAt: Long,
        val sweater: Sweater,
    ) {
        val name: String get() = sweater.name
        val purchasedDate: LocalDate? get() = sweater.purchasedDate
    }

    private fun Cursor.toSweaterRow(): SweaterRow =
        SweaterRow(
            createdAt = getLong(getColumnIndexOrThrow("created_at")),
            sweater = toSweater(),
        )

    /**
     * Any query passed to this mapper must select or alias every column below, including
     * wash_count and last_washed_on.
     */
    private fun Cursor.toSweater(): Sweater = Sweater(
        id = getLong(getColumnIndexOrThrow("id")),
        name = getString(getColumnIndexOrThrow("name")),
        brand = getString(getColumnIndexOrThrow("brand")),
        color = getString(getColumnIndexOrThrow("color")),
        colorHex = getString(getColumnIndexOrThrow("color_hex")),
        size = getString(getColumnIndexOrThrow("size")),
        material = getString(getColumnIndexOrThrow("material")),
        purchasedOn = getString(getColumnIndexOrThrow("purchased_on")),
        careInstructions = getString(getColumnIndexOrThrow("care_instructions")),
        notes = getString(getColumnIndexOrThrow("notes")),
        washCount = getInt(getColumnIndexOrThrow("wash_count")),
        lastWashedOn = getColumnIndexOrThrow("last_washed_on").let { index ->
            if (isNull(index)) null else getString(index)
        },
    )

    /**
     * The sweater_name alias exists only in readSweater's join, so this mapper fits that query
     * alone.
     */
    private fun Cursor.toWash(): WashLog = WashLog(
        id = getLong(getColumnIndexOrThrow("id")),
        sweaterId = getLong(getColumnIndexOrThrow("sweater_id")),
        sweaterName = getString(getColumnIndexOrThrow("sweater_name")),
        washedOn = getString(getColumnIndexOrThrow("washed_on")),
        method = getString(getColumnIndexOrThrow("method")),
        notes = getString(getColumnIndexOrThrow("notes")),
    )

    /**
     * createdAt is a parameter so that an update writes back the original creation time. The id is
     * never put, so the database assigns it on insert and the WHERE clause chooses the row on
     * update.
     */
    private fun SweaterDraft.toValues(now: Long, createdAt: Long): ContentValues =
        ContentValues().apply {
            put("name", name)
            put("brand", brand)
            put("color", color)
            put("color_hex", colorHex)
            put("size", size)
            put("material", material)
            put("purchased_on", purchasedOn)
            put("care_instructions", careInstructions)
            put("notes", notes)
            put("created_at", createdAt)
            put("updated_at", now)
        }
}

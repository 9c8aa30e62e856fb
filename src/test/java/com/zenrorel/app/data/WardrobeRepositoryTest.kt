/*
 * Drives the application container's real repository against its SQLite store under Robolectric.
 * It checks round trips, derived wash counts and stats, the edit rule on purchase dates and
 * not-found errors. Each expected failure wraps its suspend call in its own runBlocking, because
 * the assertThrows lambda is not suspending. createdAt opens the database directly to read a
 * column straight from the sweaters table.
 */
package com.zenrorel.app.data

import com.zenrorel.app.ZenroRelApplication
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WardrobeRepositoryTest {
    private val app = RuntimeEnvironment.getApplication() as ZenroRelApplication
    private val repository = app.container.repository
    private val today = LocalDate.now()

    /**
     * Binds the id as a string argument and reads the first row's created_at; use closes the
     * cursor.
     */
    private fun createdAt(id: Long): Long =
        WardrobeDatabase(app).readableDatabase
            .rawQuery("SELECT created_at FROM sweaters WHERE id = ?", arrayOf(id.toString()))
            .use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun roundTripAndStats() = runBlocking<Unit> {
        // Bought three months back, so both washes logged below fall after the purchase.
        val bought = today.minusMonths(3).toString()
        // The padded name checks that create stores trimmed text and starts with no washes.
        val aran = repository.createSweater(SweaterDraft(name = " Aran ", brand = "Inis", purchasedOn = bought))
        assertEquals("Aran", aran.name)
        assertEquals(0, aran.washCount)
        assertNull(aran.lastWashedOn)
        val navy = repository.createSweater(SweaterDraft(name = "Navy crew", purchasedOn = today.toString()))

        // The last day of the previous month, so it counts as a wash but not one this month; for
        // example, today 2024-05-17 gives 2024-04-30.
        val lastMonth = today.withDayOfMonth(1).minusDays(1).toString()
        repository.logWash(aran.id, WashDraft(lastMonth, WashMethod.HAND_WASH.value, ""))
        val recent = repository.logWash(aran.id, WashDraft(today.toString(), WashMethod.SPOT_CLEAN.value, " cuff "))
        // The returned log carries the sweater's name and the trimmed notes.
        assertEquals(WashLog(recent.id, aran.id, "Aran", today.toString(), "spot_clean", "cuff"), recent)

        val read = repository.getSweater(aran.id)
        assertEquals(2, read.washCount)
        assertEquals(today.toString(), read.lastWashedOn)
        // Washes come newest first, and sweaters come newest purchase first, so Navy crew, bought
        // today, precedes Aran.
        assertEquals(listOf(today.toString(), lastMonth), read.washes.map { it.washedOn })
        assertEquals(listOf(navy.id, aran.id), repository.getSweaters().map { it.id })
        assertEquals(listOf(0, 2), repository.getSweaters().map { it.washCount })

        val stats = repository.getStats()
        // Two sweaters and two washes lead, then one wash this month (lastMonth is excluded), one
        // unwashed sweater (Navy crew) and the newest wash.
        assertEquals(WardrobeStats(2, 2, 1, 1, RecentWash(recent.id, aran.id, "Aran", today.toString())), stats)

        val created = createdAt(aran.id)
        // The pause means a rewritten created_at would differ, so the equality below shows that an
        // update keeps the original value.
        Thread.sleep(5)
        val edited = repository.updateSweater(aran.id, SweaterDraft(name = "Aran jumper", material = "Wool", purchasedOn = bought))
        assertEquals("Aran jumper" to "Wool", edited.name to edited.material)
        assertEquals(2, edited.washCount)
        assertEquals(created, createdAt(aran.id))

        // Deleting the sweater removes its washes too: the stats fall to one unwashed sweater, and
        // the wash is gone.
        repository.deleteSweater(aran.id)
        assertEquals(WardrobeStats(1, 0, 0, 1, null), repository.getStats())
        assertThrows(WashNotFoundException::class.java) { runBlocking { repository.deleteWash(recent.id) } }
    }

    @Test
    fun editRefusesPurchaseAfterFirstWash() = runBlocking<Unit> {
        val sweater = repository.createSweater(SweaterDraft(name = "Cardigan", purchasedOn = "2024-01-10"))
        repository.logWash(sweater.id, WashDraft("2024-02-01", WashMethod.HAND_WASH.value, ""))
        // The purchase may not move past the first wash: 2024-02-02 comes after the 2024-02-01
        // wash, so the update is refused.
        val refused = assertThrows(WardrobeValidationException::class.java) {
            runBlocking { repository.updateSweater(sweater.id, SweaterDraft(name = "Cardigan", purchasedOn = "2024-02-02")) }
        }
        assertEquals("purchased_on", refused.field)
        // The refused update leaves the stored purchase date unchanged.
        assertEquals("2024-01-10", repository.getSweater(sweater.id).purchasedOn)
    }

    @Test
    fun missingRowsAreNotFound() = runBlocking<Unit> {
        val draft = SweaterDraft(name = "Ghost", purchasedOn = "2024-01-10")
        assertThrows(SweaterNotFoundException::class.java) { runBlocking { repository.getSweater(99) } }
        assertThrows(SweaterNotFoundException::class.java) { runBlocking { repository.updateSweater(99, draft) } }
        assertThrows(SweaterNotFoundException::class.java) { runBlocking { repository.deleteSweater(99) } }
        assertThrows(SweaterNotFoundException::class.java) {
            runBlocking { repository.logWash(99, WashDraft("2024-02-01", WashMethod.HAND_WASH.value, "")) }
        }
        assertThrows(WashNotFoundException::class.java) { runBlocking { repository.deleteWash(99) } }
    }
}

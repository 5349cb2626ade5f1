/*
 * Runs against a Robolectric debugger database named "debugger-test", which is closed after each
 * test. Entries are saved at whole minutes within one hour, so their order and cutoffs are easy to
 * read. The tests check paging by date in both directions, with a LIKE-style message pattern and a
 * row limit, full iteration in date order, and purging before a cutoff date.
 */
package health.pattern.mobile.core.persistence

import health.pattern.mobile.core.persistence.debuggerdb.DbInAppLog
import health.pattern.mobile.core.persistence.debuggerdb.PatternDebuggerDatabaseConfiguration
import health.pattern.mobile.core.persistence.debuggerdb.PatternDebuggerDatabaseFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
class InAppLogDaoTest {
    private val database = PatternDebuggerDatabaseFactory.createPatternDebuggerDatabase(
        PatternDebuggerDatabaseConfiguration(RuntimeEnvironment.getApplication(), "debugger-test"),
    )
    private val dao = database.inAppLogDao

    @After
    fun close() = database.close()

    /**
     * Saves with id 0, and each saved row still ends up with a distinct id, as the iterateAll
     * check shows.
     */
    private fun log(minute: Int, message: String) =
        dao.save(DbInAppLog(0L, at(minute), 1L, message))

    /**
     * Pads the minute to two digits so the ISO-8601 text parses, for example 3 → 10:03.
     */
    private fun at(minute: Int) = Instant.parse("2024-03-01T10:%02d:00Z".format(minute))

    @Test
    fun pagesByDateInBothDirectionsWithTheMessageFilter() {
        log(1, "sync started")
        log(2, "login")
        log(3, "sync failed")
        log(4, "sync done")

        // Older pages run newest first, newer pages oldest first; both stop strictly at the date.
        assertEquals(listOf("sync failed", "sync started"), dao.fetchOlder(at(4), "%sync%", 10).map { it.message })
        // With a limit of 1, only the newest matching entry older than the date is returned.
        assertEquals(listOf("sync failed"), dao.fetchOlder(at(4), "%sync%", 1).map { it.message })
        // "%" matches every message; the entry at minute 1 itself is excluded, and the limit of 2
        // stops before "sync done".
        assertEquals(listOf("login", "sync failed"), dao.fetchNewer(at(1), "%", 2).map { it.message })

        val all = mutableListOf<DbInAppLog>()
        // iterateAll passes entries to the callback oldest first.
        dao.iterateAll { all += it }
        assertEquals(listOf(at(1), at(2), at(3), at(4)), all.map { it.date })
        assertEquals(4, all.map { it.id }.toSet().size)
    }

    @Test
    fun purgeDropsOnlyEntriesBeforeTheCutoff() {
        log(1, "old")
        log(2, "at cutoff")
        log(3, "new")

        // Only the minute-1 entry is strictly older than the cutoff, so the entry at minute 2
        // survives.
        dao.deleteOlder(at(2))

        // Minute 59 is later than every entry, so this lists everything that remains, newest
        // first.
        assertEquals(listOf("new", "at cutoff"), dao.fetchOlder(at(59), "%", 10).map { it.message })
    }
}

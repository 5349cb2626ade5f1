/*
 * Runs against an in-memory PatternDatabase with a Jackson mapper under Robolectric, and closes it
 * after each test. One test checks that the work-extra DAO saves by uuid, replaces on a repeated
 * key, fetches one row or all rows, and deletes by key. The other checks that a Bundle saved
 * through the large-state DAO under a key reads back with its values.
 */
package health.pattern.mobile.core.persistence

import android.os.Bundle
import com.fasterxml.jackson.databind.ObjectMapper
import health.pattern.mobile.core.persistence.db.PatternDatabase
import health.pattern.mobile.core.persistence.db.PatternInMemoryDatabaseConfiguration
import health.pattern.mobile.core.persistence.db.PatternInMemoryDatabaseFactory
import health.pattern.mobile.core.persistence.db.android.DbAndroidWorkExtra
import health.pattern.mobile.core.platform.JacksonJsonMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PatternDatabaseTest {
    private val database: PatternDatabase = PatternInMemoryDatabaseFactory.createPatternDatabase(
        PatternInMemoryDatabaseConfiguration(RuntimeEnvironment.getApplication(), JacksonJsonMapper(ObjectMapper())),
    )

    @After
    fun close() = database.close()

    @Test
    fun savesReadsBackReplacesAndDeletesByKey() {
        val dao = database.workExtraDao
        dao.save(DbAndroidWorkExtra(uuid = "work-1", json = """{"taskHref":"/tasks/1"}"""))
        dao.save(DbAndroidWorkExtra(uuid = "work-2", json = "{}"))
        // Saving "work-1" a second time overwrites the first row instead of adding another.
        dao.save(DbAndroidWorkExtra(uuid = "work-1", json = """{"taskHref":"/tasks/9"}"""))

        assertEquals(DbAndroidWorkExtra("work-1", """{"taskHref":"/tasks/9"}"""), dao.fetch("work-1"))
        // The fetch with no key returns a nullable list; comparing it as a set ignores row order.
        assertEquals(setOf("work-1", "work-2"), dao.fetch()?.map { it.uuid }?.toSet())

        // Deleting one key removes only that row and leaves "work-2".
        dao.delete("work-1")
        assertNull(dao.fetch("work-1"))
        assertEquals(listOf("work-2"), dao.fetch()?.map { it.uuid })
    }

    @Test
    fun largeStateBundleSurvivesTheRoundTripThroughItsBlob() {
        // save takes a key-to-Bundle pair, and the Bundle is stored as a blob.
        database.largeStateDao.save("history" to Bundle().apply {
            putString("filter", "weight")
            putInt("page", 3)
        })

        // fetch returns null for a missing key, so requireNotNull fails the test instead of the
        // destructuring.
        val (key, bundle) = requireNotNull(database.largeStateDao.fetch("history"))
        assertEquals("history", key)
        assertEquals("weight", bundle.getString("filter"))
        assertEquals(3, bundle.getInt("page"))
    }
}

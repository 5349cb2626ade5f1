/*
 * The fake JsonMapper decodes a stored string by looking it up in the tasks map that task() fills,
 * and any string not found there decodes to the shared measurement stub. Each test saves tasks or
 * unverified measurements through a DAO, runs one sync operation, and reads the stored JSON back
 * as a set. Before each test, the global modelJsonMappings and modelFactory are replaced, so the
 * DAOs find task and measurement mappings and build unverified measurements through the local
 * unverified() helper.
 */
package health.pattern.mobile.core.persistence

import com.fasterxml.jackson.databind.JsonNode
import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.ModelFactory
import health.pattern.mobile.core.model.ModelJsonMappings
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.UnverifiedMeasurement
import health.pattern.mobile.core.model.modelFactory
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.persistence.db.PatternDatabase
import health.pattern.mobile.core.persistence.db.PatternInMemoryDatabaseConfiguration
import health.pattern.mobile.core.persistence.db.PatternInMemoryDatabaseFactory
import health.pattern.mobile.core.persistence.db.dao.TaskDao
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper
import health.pattern.mobile.core.platform.JsonMapping
import health.pattern.mobile.core.time.localDateOf
import health.pattern.mobile.core.time.startOfDayInstant
import health.pattern.mobile.core.valuesStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Instant

/**
 * The DAO rules the store generation of the multiplatform home syncs through. Models are stored by
 * the JSON they encode to: a task's is "uuid@version", so a read tells which copy was kept.
 */
@RunWith(RobolectricTestRunner::class)
class SyncDaoRulesTest {
    /**
     * A fixed date keeps the today..today replace range and the daysAgo offsets independent of
     * when the test runs.
     */
    private val today = localDateOf(2026, 3, 2)
    /**
     * Keyed by the JSON string, so two versions of one uuid are registered separately and decode
     * back to distinct objects.
     */
    private val tasks = mutableMapOf<String, Task>()
    private val measurement = valuesStub<Measurement>("encodeToJson" to "measurement")

    /**
     * Only decoding by string is supported for single models. Encoding a single entity throws, so
     * stored JSON comes from each stub's own encodeToJson value, and lists encode to "[]" and
     * decode empty.
     */
    private val jsonMapper = object : JsonMapper() {
        @Suppress("UNCHECKED_CAST")
        override fun <T> decodeFromJson(json: String, jsonMapping: JsonMapping<out T>): T = (tasks[json] ?: measurement) as T
        override fun <T> decodeListFromJson(json: String, jsonMapping: JsonMapping<out T>): List<T> = emptyList()
        override fun <T> decodeFromJsonNode(jsonNode: JsonNode, jsonMapping: JsonMapping<out T>): T = throw UnsupportedOperationException()
        override fun <T : JsonEncodable> encodeToJson(entity: T, jsonMapping: JsonMapping<out T>): String = throw UnsupportedOperationException()
        override fun <T : JsonEncodable> encodeListToJson(list: List<T>, jsonMapping: JsonMapping<out T>): String = "[]"
    }

    private val database: PatternDatabase = PatternInMemoryDatabaseFactory.createPatternDatabase(
        PatternInMemoryDatabaseConfiguration(RuntimeEnvironment.getApplication(), jsonMapper),
    )

    @Before
    fun setUpModels() {
        modelJsonMappings = valuesStub<ModelJsonMappings>(
            "task" to object : JsonMapping<Task>() {},
            "measurement" to object : JsonMapping<Measurement>() {},
        )
        // Routes creation through unverified(), so every unverified measurement gets the id
        // "member/second" and its collection time as an epoch second.
        modelFactory = object : ModelFactory by valuesStub<ModelFactory>() {
            override fun unverifiedMeasurement(
                groupMemberHref: String,
                collectionTime: Instant,
                collectedFromRawValue: String?,
                targetTaskHref: String?,
                measurement: Measurement,
            ) = unverified(groupMemberHref, collectionTime.epochSecond)
        }
    }

    @After
    fun close() = database.close()

    /**
     * Each task runs from 08:00 to 10:00 on its day, belongs to /members/<member>, and registers
     * itself under "uuid@version" so it decodes back to this object.
     */
    private fun task(uuid: String, version: Int, member: String = "ann", daysAgo: Long = 0, pendingUpdate: Boolean? = null): Task {
        val start = today.minusDays(daysAgo).startOfDayInstant().plusSeconds(8 * 3600)
        val json = "$uuid@$version"
        return object : Task by valuesStub<Task>(
            "uuid" to uuid,
            "href" to "/tasks/$uuid",
            "groupMember" to valuesStub<Link>("href" to "/members/$member"),
            "type" to ServerEnum.wrap(TaskType.checkWeight),
            "startTime" to start,
            "endTime" to start.plusSeconds(7200),
            "finishTime" to null,
            "pendingUpdate" to pendingUpdate,
            "measurements" to emptyList<Measurement>(),
            "encodeToJson" to json,
        ) {
            override fun applyMeasurements(measurements: List<Measurement>): Task = this
        }.also { tasks[json] = it }
    }

    /**
     * An empty Filter selects every stored task, which is then mapped back to its "uuid@version"
     * string.
     */
    private fun stored() = database.taskDao.fetchMatching(TaskDao.Filter(), false).map { it.encodeToJson(jsonMapper) }.toSet()

    @Test
    fun syncReplacesTheMembersRangeButKeepsPendingUpdatesInAndOutsideIt() {
        // Stored before the sync: ann's a, pending b and gone today; bob's task today; and ann's
        // pending task three days ago.
        database.taskDao.save(
            listOf(
                task("a", 1),
                task("b", 1, pendingUpdate = true),
                task("gone", 1),
                task("bob", 1, member = "bob"),
                task("earlier", 1, daysAgo = 3, pendingUpdate = true),
            )
        )

        // The replace covers only ann's tasks for today and also matches locally modified ones.
        database.taskDao.replaceMatchingFilter(
            listOf(task("a", 2), task("b", 2), task("earlier", 2)),
            TaskDao.ReplaceFilter(setOf("/members/ann"), null, today..today, matchLocallyModified = true),
            true,
            true,
        )

        // a is replaced by version 2 and gone is removed, because it is in the range and absent
        // from the new list. The pending b keeps version 1, bob's task is outside the member
        // filter, and the pending earlier task keeps version 1 even though version 2 arrived.
        assertEquals(setOf("a@2", "b@1", "bob@1", "earlier@1"), stored())
    }

    @Test
    fun saveIfNewerKeepsOnlyPendingUpdatesOverTheServersCopy() {
        database.taskDao.save(listOf(task("a", 1), task("b", 1, pendingUpdate = true)))

        // a has no pending update, so version 2 replaces it; the pending b keeps version 1; new
        // has no stored copy, so it is inserted.
        database.taskDao.saveIfNewer(listOf(task("a", 2), task("b", 2), task("new", 1)), true)

        assertEquals(setOf("a@2", "b@1", "new@1"), stored())
    }

    @Test
    fun replacingWithAnEmptyFilterReplacesEveryTask() {
        database.taskDao.save(listOf(task("a", 1), task("bob", 1, member = "bob")))

        // The empty filter matches tasks of every member, so bob's task is removed along with a.
        database.taskDao.replaceMatchingFilter(listOf(task("c", 1)), TaskDao.Filter(), false)

        assertEquals(setOf("c@1"), stored())
    }

    /**
     * A stub unverified measurement whose id combines member and second, so each id is unique per
     * member and time.
     */
    private fun unverified(member: String, second: Long): UnverifiedMeasurement = valuesStub(
        "id" to "$member/$second",
        "groupMemberHref" to member,
        "collectionTime" to Instant.ofEpochSecond(second),
        "collectedFromRawValue" to null,
        "targetTaskHref" to null,
        "measurement" to measurement,
    )

    @Test
    fun unverifiedMeasurementsAreKeptCountedAndDeletedPerGroupMember() {
        val dao = database.unverifiedMeasurementDao
        // Ann has six measurements, at seconds 1..6, and bob has one. Keeping the most recent 5
        // per member drops only ann's second 1.
        dao.saveAndKeepMostRecent((1L..6L).map { unverified("ann", it) } + unverified("bob", 1), 5)

        assertEquals(5L, dao.count("ann"))
        assertEquals(1L, dao.count("bob"))
        // fetchMostRecent returns ann's measurements newest first.
        assertEquals(listOf(6L, 5L, 4L, 3L, 2L), dao.fetchMostRecent("ann").map { it.collectionTime.epochSecond })

        dao.deleteByGroupMember("ann")
        assertEquals(0L, dao.count("ann"))
        // Without a member, count totals every member, and only bob's measurement is left.
        assertEquals(1L, dao.count())
    }
}

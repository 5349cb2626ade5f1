/*
 * Converts tasks to and from Room rows by serialising them to JSON with Jackson, and builds
 * filtered SQL queries over the task table. On writes, a task's measurements are stored in their
 * own column and its main JSON holds an empty measurements array, so reads can skip parsing
 * measurements. Callers set up a Filter, which turns its criteria into a selection string and
 * matching bind arguments. The fetch and save methods run that work on the IO dispatcher.
 * saveAndReplaceRange uses a Filter to delete stale rows inside a transaction before saving the
 * new list.
 */
package com.dranelio.pattern.persistence.dao

import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.databind.node.ObjectNode
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.persistence.room.AppDatabase
import com.dranelio.pattern.persistence.room.schema.TaskWithoutMeasurements
import com.dranelio.pattern.persistence.room.schema.Task as RoomTask
import health.pattern.mobile.core.model.task.TaskType
import kotlin.ranges.ClosedRange
import kotlin.Pair
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * Wraps the Room-generated DAO, adding JSON mapping and dynamic filtering; ioDispatcher can be
 * replaced, for example in tests.
 */
internal class TaskDao(
    private val database: AppDatabase,
    private val objectMapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    private val roomDao = database.taskDao()

    /**
     * Parses only the main JSON column, so the task keeps whatever measurements that JSON holds,
     * which is an empty array for rows written by createEntityFromResource.
     */
    private fun createResourceFromEntityWithoutMeasurements(entity: TaskWithoutMeasurements): Task {
        return objectMapper.readValue<Task>(entity.json, object : TypeReference<Task>() {})
    }

    /**
     * Reuses the measurement-free parse, then fills in measurements from their separate column.
     */
    private fun createResourceFromEntity(entity: RoomTask): Task {
        return createResourceFromEntityWithoutMeasurements(entity).copy(
            measurements = objectMapper.readValue<List<Measurement>>(entity.measurementsJson, object : TypeReference<List<Measurement>>() {})
        )
    }

    /**
     * The task is converted to a tree and its measurements replaced with an empty array, so the
     * list is not stored twice; the real list goes into measurementsJson.
     */
    private fun createEntityFromResource(resource: Task): RoomTask {
        val copy = objectMapper.valueToTree<ObjectNode>(resource).also { node ->
            node.set<JsonNode>("measurements", JsonNodeFactory.instance.arrayNode())
        }
        val data = objectMapper.writeValueAsBytes(copy)
        val measurementsJson = objectMapper.writeValueAsBytes(resource.measurements)
        return RoomTask(
            uuid = resource.uuid,
            href = resource.href,
            activityUuid = resource.activityUuid,
            instanceNum = resource.instanceNum,
            type = resource.type.rawValue,
            status = resource.status.rawValue,
            userDay = resource.userDay,
            startTime = resource.startTime,
            endTime = resource.endTime,
            finishTime = resource.finishTime,
            json = data,
            measurementsJson = measurementsJson
        )
    }

    /**
     * Mutable builder; each setter returns the same instance for chaining, and a null argument
     * clears that criterion.
     */
    class Filter {
        private var activityUuid: String? = null
        private var typesIn: Set<TaskType>? = null
        private var instanceNum: Int? = null
        private var uuidIn: Collection<String>? = null
        private var uuidNotIn: Collection<String>? = null
        private var hrefIn: Collection<String>? = null
        private var dateRange: ClosedRange<LocalDate>? = null

        fun activityUuid(activityUuid: String?): Filter {
            this.activityUuid = activityUuid
            return this
        }

        fun typesIn(typesIn: Set<TaskType>?): Filter {
            this.typesIn = typesIn
            return this
        }

        fun instanceNum(instanceNum: Int?): Filter {
            this.instanceNum = instanceNum
            return this
        }

        fun uuidIn(uuidIn: Collection<String>?): Filter {
            this.uuidIn = uuidIn
            return this
        }

        fun uuidNotIn(uuidNotIn: Collection<String>?): Filter {
            this.uuidNotIn = uuidNotIn
            return this
        }

        fun hrefIn(hrefIn: Collection<String>?): Filter {
            this.hrefIn = hrefIn
            return this
        }

        fun dateRange(dateRange: ClosedRange<LocalDate>?): Filter {
            this.dateRange = dateRange
            return this
        }

        /**
         * Returns a WHERE body and its bind arguments in placeholder order; null or empty criteria
         * add no clause, and clauses are joined with AND.
         */
        fun buildSelection(): Pair<String, Array<out Any?>> {
            val clauses = mutableListOf<String>()
            val args = mutableListOf<Any?>()

            activityUuid?.let { uuid ->
                clauses.add("activity_uuid = ?")
                args.add(uuid)
            }

            typesIn?.takeIf { it.isNotEmpty() }?.let { types ->
                clauses.add("type IN (" + "?,".repeat(types.size).dropLast(1) + ")")
                args.addAll(types.map { it.name })
            }

            instanceNum?.let { num ->
                clauses.add("instance_num = ?")
                args.add(num)
            }

            uuidIn?.takeIf { it.isNotEmpty() }?.let { uuids ->
                clauses.add("uuid IN (" + "?,".repeat(uuids.size).dropLast(1) + ")")
                args.addAll(uuids)
            }

            uuidNotIn?.takeIf { it.isNotEmpty() }?.let { uuids ->
                clauses.add("uuid NOT IN (" + "?,".repeat(uuids.size).dropLast(1) + ")")
                args.addAll(uuids)
            }

            hrefIn?.takeIf { it.isNotEmpty() }?.let { hrefs ->
                clauses.add("href IN (" + "?,".repeat(hrefs.size).dropLast(1) + ")")
                args.addAll(hrefs)
            }

            // Matches tasks that start exactly at the range's first local midnight, or that start
            // before the midnight after the last day and end (earliest of end and finish time)
            // after that first midnight.
            dateRange?.let { range ->
                val start = range.start.atStartOfDay(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_INSTANT)
                // The end is exclusive: for a range of day D to day D+2, it is midnight starting
                // day D+3, so all of D+2 is covered.
                val end = range.endInclusive
                    .plusDays(1)
                    .atStartOfDay(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_INSTANT)
                // Tasks without a finish time are treated as finishing in the far future
                val maxDistantFuture = LocalDate.of(4000, 1, 1).atStartOfDay(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_INSTANT)
                val finishTime = "COALESCE(finish_time, '$maxDistantFuture')"
                // The three placeholders take start, end, start in that order, matching the three
                // args added below.
                clauses.add("((start_time = ?) OR (start_time < ? AND MIN(end_time, $finishTime) > ?))")
                args.add(start)
                args.add(end)
                args.add(start)
            }

            val selection = clauses.joinToString(" AND ")

            return selection to args.toTypedArray()
        }

        /**
         * Columns are passed straight to the builder, and the selection and arguments come from
         * buildSelection on the task table.
         */
        fun buildQuery(columns: Array<String>? = null): SupportSQLiteQuery {
            val (selection, args) = buildSelection()
            return SupportSQLiteQueryBuilder.builder("task")
                .columns(columns)
                .selection(selection, args)
                .create()
        }
    }

    /**
     * Runs on the caller's context, unlike fetch and save, which switch to ioDispatcher.
     */
    suspend fun count(filter: Filter): Int {
        val query = filter.buildQuery(arrayOf("COUNT(*)"))
        return roomDao.count(query)
    }

    suspend fun fetch(
        filter: Filter,
        includeMeasurements: Boolean,
    ): List<Task> = withContext(ioDispatcher) {
        val query = filter.buildQuery()
        // The measurement-free query path avoids loading and parsing the measurements column.
        if (!includeMeasurements) {
            roomDao.fetchWithoutMeasurements(query).map { createResourceFromEntityWithoutMeasurements(it) }
        } else {
            roomDao.fetch(query).map { createResourceFromEntity(it) }
        }
    }

    /**
     * All tasks are converted before the single save call, so a serialisation failure saves none
     * of them.
     */
    suspend fun save(tasks: List<Task>): Unit = withContext(ioDispatcher) {
        roomDao.save(tasks.map { createEntityFromResource(it) })
    }

    suspend fun save(task: Task): Unit = withContext(ioDispatcher) {
        roomDao.save(createEntityFromResource(task))
    }

    /**
     * An empty task list adds no uuid exclusion, so every task of the given types in the range is
     * deleted. An empty type set adds no type clause, so every type is affected.
     */
    suspend fun saveAndReplaceRange(tasks: List<Task>, range: ClosedRange<LocalDate>, types: Set<TaskType>) {
        // Delete tasks in the range that aren't among the given tasks, then save the given tasks
        database.withTransaction {
            val selection = Filter()
                .dateRange(range)
                .uuidNotIn(tasks.map { it.uuid })
                .typesIn(types)
                .buildSelection()
            // Deletes through the raw writable database using the filter's selection, inside the
            // same transaction as the save that follows.
            database.openHelper.writableDatabase.delete(
                "task",
                selection.first,
                selection.second
            )
            // Runs after the delete, so rows for the given tasks are rewritten rather than
            // removed.
            save(tasks)
        }
    }

    /**
     * Delegates to the Room DAO; how the key is matched is defined there.
     */
    suspend fun deleteByKey(key: String) {
        roomDao.deleteByKey(key)
    }

    suspend fun deleteAll() {
        roomDao.deleteAll()
    }
}

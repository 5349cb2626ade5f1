/*
 * Stores tasks in the dbTask table by uuid, with a task's measurements held as JSON in their own
 * column apart from the rest of the task's JSON. Plain fetch, save and delete by key are delegated
 * to the keyed-entity implementation through the mapping lambdas below. Filtered reads, counts and
 * deletes build raw SQL through Filter.buildSelection and run it on the SqlDriver, binding
 * arguments in the same order as the placeholders. The replace and save-if-newer methods run
 * inside database transactions, so that a stored task with a pending local update can be kept
 * while the rest of a synced list overwrites its rows.
 */
package health.pattern.mobile.core.persistence.db.dao

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.persistence.common.adapter.asDbLong
import health.pattern.mobile.core.persistence.db.DbTask
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper
import health.pattern.mobile.core.time.localDateOf
import health.pattern.mobile.core.time.startOfDayInstant
import health.pattern.mobile.core.time.toIso8601
import org.threeten.bp.LocalDate

/**
 * [DbTask] DAO access.
 */
class TaskDao(
    database: PatternDatabaseConnection,
    private val jsonMapper: JsonMapper,
    private val driver: SqlDriver
) : MultipleKeyedEntityDao<Task, String> by MultipleKeyedEntityDaoImpl<DbTask, Task, String>(
    database,
    modelToDb = {
        // Measurements are stored in their own column
        val json = it.applyMeasurements(emptyList()).encodeToJson(jsonMapper)
        val measurementsJson = jsonMapper.encodeListToJson(it.measurements, modelJsonMappings.measurement)
        DbTask(
            it.uuid,
            it.href,
            it.groupMember.href,
            it.type.rawValue,
            it.startTime,
            it.endTime,
            it.finishTime,
            it.pendingUpdate?.asDbLong(),
            json,
            measurementsJson
        )
    },
    dbToModel = { dbEntity ->
        val measurements = jsonMapper.decodeListFromJson(dbEntity.measurementsJson, modelJsonMappings.measurement)
        Task.decodeFromJson(dbEntity.json, jsonMapper)
            .applyMeasurements(measurements)
    },
    fetchByKey = { unwrappedDb, uuid -> unwrappedDb.dbTaskQueries.fetchByUuid(uuid).executeAsOneOrNull() },
    fetchAll = { unwrappedDb -> unwrappedDb.dbTaskQueries.fetchAll().executeAsList() },
    save = { unwrappedDb, dbEntity -> unwrappedDb.dbTaskQueries.save(dbEntity) },
    deleteByKey = { unwrappedDb, uuid -> unwrappedDb.dbTaskQueries.deleteByUuid(uuid) },
    deleteAll = { unwrappedDb -> unwrappedDb.dbTaskQueries.deleteAll() }
) {

    // Decodes each selected row into a Task and attaches the measurements from the second column.
    // Without measurements, the query selects the literal '[]' instead of measurementsJson, so the
    // large column is not read and each task gets an empty list.
    fun fetchMatching(
        filter: Filter,
        includeMeasurements: Boolean
    ): List<Task> {
        val selection = filter.buildSelection()
        // An empty selection drops the WHERE clause, so a Filter with no set fields returns every
        // stored task.
        return driver.executeQuery(
            null,
            "SELECT ${if (includeMeasurements) "json, measurementsJson" else "json, '[]'"} FROM dbTask ${if (selection.first.isNotEmpty()) "WHERE ${selection.first}" else ""}",
            { cursor ->
                val result = mutableListOf<Task>()

                while (cursor.next().value) {
                    // Both columns come from non-null sources here: the json column, and either
                    // measurementsJson or the '[]' literal, which is why the non-null assertions
                    // are used.
                    result += Task.decodeFromJson(cursor.getString(0)!!, jsonMapper)
                        .applyMeasurements(jsonMapper.decodeListFromJson(cursor.getString(1)!!, modelJsonMappings.measurement))
                }

                QueryResult.Value(result)
            },
            selection.second.size,
            { bindArguments(selection.second) }
        ).value
    }

    // Uses the same selection as fetchMatching, so a count and a fetch with one Filter cover the
    // same rows.
    fun countMatching(
        filter: Filter
    ): Long {
        val selection = filter.buildSelection()
        return driver.executeQuery(
            null,
            "SELECT COUNT(*) FROM dbTask ${if (selection.first.isNotEmpty()) "WHERE ${selection.first}" else ""}",
            { cursor ->
                check(cursor.next().value)
                // COUNT(*) without GROUP BY yields exactly one row, which the check above asserts
                // before the value is read.
                QueryResult.Value(requireNotNull(cursor.getLong(0)))
            },
            selection.second.size,
            { bindArguments(selection.second) }
        ).value
    }

    // The delete and save share one transaction, so a reader never sees neither task or both.
    fun replace(oldTask: Task, newTask: Task) {
        database.transaction {
            delete(oldTask.uuid)
            save(newTask)
        }
    }

    /**
     * @param preservePendingUpdates If true, tasks with pending updates won't be overriden.
     */
    fun replaceMatchingFilter(tasks: List<Task>, filter: Filter, preservePendingUpdates: Boolean) {
        database.transaction {
            val filteredNewTasks = if (preservePendingUpdates) {
                // Overrides any pendingUpdate condition in the filter and collects the uuids of
                // matching stored tasks whose pending update is true, so that their incoming
                // copies can be dropped.
                val uuidsToReplace = fetchUuidsPendingUpdate(filter.copy(pendingUpdate = NullableFilterValue.Value(true)))

                tasks.filterNot { it.uuid in uuidsToReplace }
            } else {
                tasks
            }

            // With preservation on, only rows whose pendingUpdate is null or false are deleted.
            // The locally updated rows stay, and their incoming versions were filtered out above,
            // so they are neither removed nor overwritten.
            deleteMatching(if (preservePendingUpdates) filter.copy(pendingUpdate = NullableFilterValue.NullOrValue(false)) else filter)
            save(filteredNewTasks)
        }
    }

    /**
     * Replaces the stored tasks that [filter] matches with [tasks].
     *
     * @param preservePendingUpdates If true, tasks with pending updates in the filter won't be overriden.
     * @param saveOnlyIfNewer If true, the tasks are saved as by [saveIfNewer], so a stored task with
     * a pending update is kept outside the filter too.
     */
    fun replaceMatchingFilter(tasks: List<Task>, filter: ReplaceFilter, preservePendingUpdates: Boolean, saveOnlyIfNewer: Boolean) {
        database.transaction {
            // The stored copies that are newer are neither deleted nor overwritten.
            val newerUuids = if (saveOnlyIfNewer) fetchUuidsNewerThan(tasks) else emptySet()
            // Passing newerUuids as uuidNotIn keeps those rows out of the delete. Dropping them
            // from the list keeps them out of the save, so the stored copy wins even when it lies
            // inside the filter.
            replaceMatchingFilter(
                tasks.filterNot { it.uuid in newerUuids },
                filter.toFilter().copy(uuidNotIn = newerUuids),
                preservePendingUpdates
            )
        }
    }

    /**
     * Saves the tasks but where the stored copy is newer: with [preservePendingUpdates], a stored
     * task with a pending update holds a local change that a copy from the server doesn't have yet,
     * so it is kept.
     */
    fun saveIfNewer(tasks: List<Task>, preservePendingUpdates: Boolean) {
        database.transaction {
            // Without preservation, no lookup is made and every given task is saved over its
            // stored copy.
            val newerUuids = if (preservePendingUpdates) fetchUuidsNewerThan(tasks) else emptySet()
            save(tasks.filterNot { it.uuid in newerUuids })
        }
    }

    // Delegates to the generated query of the same name; no filter applies here.
    fun clearAllPendingUpdates() {
        database.dbTaskQueries.clearAllPendingUpdates()
    }

    // The WHERE keyword is always emitted, so the selection must not be empty. Both callers set
    // pendingUpdate, which guarantees at least one clause.
    private fun fetchUuidsPendingUpdate(
        filter: Filter
    ): Set<String> {
        val selection = filter.buildSelection()
        return driver.executeQuery(
            null,
            "SELECT uuid FROM dbTask WHERE ${selection.first}",
            { cursor ->
                val result = mutableSetOf<String>()

                while (cursor.next().value) {
                    result += cursor.getString(0)!!
                }

                QueryResult.Value(result)
            },
            selection.second.size,
            { bindArguments(selection.second) }
        ).value
    }

    // The uuids among the given tasks whose stored copy has a pending update. No tasks, no query.
    private fun fetchUuidsNewerThan(tasks: List<Task>): Set<String> =
        if (tasks.isEmpty()) {
            emptySet()
        } else {
            // Limits the lookup to the given uuids, with duplicates collapsed by the set, and to
            // rows with a pending update of true.
            fetchUuidsPendingUpdate(Filter(uuids = tasks.mapTo(mutableSetOf()) { it.uuid }, pendingUpdate = NullableFilterValue.Value(true)))
        }

    // With an empty selection, this deletes every row in dbTask.
    private fun deleteMatching(
        filter: Filter
    ) {
        val selection = filter.buildSelection()
        driver.execute(
            null,
            "DELETE FROM dbTask ${if (selection.first.isNotEmpty()) "WHERE ${selection.first}" else ""}",
            selection.second.size,
            { bindArguments(selection.second) }
        )
    }

    // Each set field adds one clause, and the clauses are joined with AND. A null field adds
    // nothing. An empty set also adds nothing, so uuids = emptySet() matches every row rather than
    // none.
    data class Filter(
        private val uuids: Set<String>? = null,
        private val uuidNotIn: Set<String>? = null,
        private val hrefs: Set<String>? = null,
        private val groupMemberHref: String? = null,
        private val groupMemberHrefs: Set<String>? = null,
        private val types: Set<TaskType>? = null,
        private val dateRange: ClosedRange<LocalDate>? = null,
        private val pendingUpdate: NullableFilterValue<Boolean>? = null
    ) {
        fun buildSelection(): Pair<String, Array<Any>> {
            val clauses = mutableListOf<String>()
            val args = mutableListOf<Any>()

            if (uuids?.isNotEmpty() == true) {
                // Builds one placeholder per element: for two uuids, "?," repeated twice gives
                // "?,?," and dropping the last character gives "uuid IN (?,?)".
                clauses += "uuid IN (${"?,".repeat(uuids.size).dropLast(1)})"
                args.addAll(uuids)
            }

            if (uuidNotIn?.isNotEmpty() == true) {
                clauses += "uuid NOT IN (${"?,".repeat(uuidNotIn.size).dropLast(1)})"
                args.addAll(uuidNotIn)
            }

            if (hrefs?.isNotEmpty() == true) {
                clauses += "href IN (${"?,".repeat(hrefs.size).dropLast(1)})"
                args.addAll(hrefs)
            }

            if (groupMemberHref != null) {
                clauses += "groupMemberHref = ?"
                args += groupMemberHref
            }

            if (groupMemberHrefs?.isNotEmpty() == true) {
                clauses += "groupMemberHref IN (${"?,".repeat(groupMemberHrefs.size).dropLast(1)})"
                args.addAll(groupMemberHrefs)
            }

            if (types?.isNotEmpty() == true) {
                clauses += "type IN (${"?,".repeat(types.size).dropLast(1)})"
                // Types are bound by their enum name.
                args.addAll(types.map { it.name })
            }

            if (dateRange != null) {
                val dateStart = dateRange.start.startOfDayInstant().toIso8601()
                // The end bound is exclusive: for a range of day D1 through day D2, rows are
                // compared against the start of D1 and the start of the day after D2.
                val dateEndExclusive = dateRange.endInclusive.plusDays(1).startOfDayInstant().toIso8601()
                // An unfinished task has no finishTime, so a far-future instant stands in for it.
                // MIN then falls back to endTime.
                val finishTimeFallback = "COALESCE(finishTime, '${localDateOf(4000, 1, 1).startOfDayInstant().toIso8601()}')"

                // Tasks starting at the range start, or starting before its end and still running after its start
                clauses +=
                    "((startTime = ?) OR (startTime < ? AND MIN(endTime, $finishTimeFallback) > ?))"
                // The three arguments fill the three placeholders in order: start of range,
                // exclusive end, and start of range again.
                args += dateStart
                args += dateEndExclusive
                args += dateStart
            }

            if (pendingUpdate != null) {
                // Null matches only rows with no pending update. NullOrValue(false) also matches
                // rows explicitly set to false. Value(true) matches only rows flagged true.
                when (pendingUpdate) {
                    is NullableFilterValue.Null -> {
                        clauses += "pendingUpdate IS NULL"
                    }

                    is NullableFilterValue.NullOrValue -> {
                        clauses += "(pendingUpdate IS NULL OR pendingUpdate = ?)"
                        args += pendingUpdate.value
                    }

                    is NullableFilterValue.Value -> {
                        clauses += "pendingUpdate = ?"
                        args += pendingUpdate.value
                    }
                }
            }

            // The clause text and argument array stay aligned because each branch appends its
            // arguments in the order of its placeholders.
            return Pair(clauses.joinToString(" AND "), args.toTypedArray())
        }
    }

    /**
     * The stored tasks that a synced list replaces. A task with a pending update was modified
     * locally: with [matchLocallyModified] false it lies outside the filter and is not deleted.
     */
    data class ReplaceFilter(
        private val groupMemberHrefs: Set<String>? = null,
        private val types: Set<TaskType>? = null,
        private val dateRange: ClosedRange<LocalDate>? = null,
        private val matchLocallyModified: Boolean = false
    ) {
        /**
         * With matchLocallyModified false, rows whose pendingUpdate is true are excluded, so a
         * replace leaves them untouched.
         */
        fun toFilter() = Filter(
            groupMemberHrefs = groupMemberHrefs,
            types = types,
            dateRange = dateRange,
            pendingUpdate = if (matchLocallyModified) null else NullableFilterValue.NullOrValue(false)
        )
    }

    // Each argument is bound at its position in the array. Every value that buildSelection
    // produces is either a String or a Boolean, so only those two types are handled; anything else
    // throws.
    private fun SqlPreparedStatement.bindArguments(
        values: Array<Any>
    ) {
        for ((index, value) in values.withIndex()) {
            when (value) {
                is String -> bindString(index, value)
                is Boolean -> bindBoolean(index, value)
                else -> throw IllegalArgumentException("Unsupported query arg: $value")
            }
        }
    }
}

/*
 * Stores and reads work requests in one SQLite table through SQLDelight, serving as a persistent
 * queue of scheduled work. Reads return lazy Query objects: their private inner classes hold the
 * SQL, bind arguments when executed, and decode rows by position into a caller's mapper or into
 * DbIosWorkRequest, converting the three time columns with the injected adapter. Writes run
 * directly on the driver and then call notifyQueries with the table name. Every Query here listens
 * on that same name, so each write reaches all of them. Status is plain text, and the SQL relies
 * on the literals 'queued', 'running', 'succeeded' and 'failed'.
 */
package health.pattern.mobile.core.persistence.db.ios

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import org.threeten.bp.Instant

/**
 * Extending TransacterImpl makes notifyQueries available and lets writes run inside transactions;
 * the adapter supplies encode and decode for createTime, nextRunTime and lastRunTime, which are
 * stored as strings.
 */
public class DbIosWorkRequestQueries(
    driver: SqlDriver,
    private val dbIosWorkRequestAdapter: DbIosWorkRequest.Adapter,
) : TransacterImpl(driver) {
    /**
     * Returns at most one value: the earliest nextRunTime at or after the given instant among
     * queued requests whose dependency is absent or has succeeded. Unlike fetchNextWorkRequest it
     * uses >=, so with queued rows at 09:00 and 11:00 and an argument of 10:00 it yields 11:00,
     * while fetchNextWorkRequest yields the 09:00 row. If nothing matches, the result is empty.
     */
    public fun fetchNextRunTime(nextRunTime: Instant): Query<Instant> = FetchNextRunTimeQuery(nextRunTime) { cursor ->
        dbIosWorkRequestAdapter.nextRunTimeAdapter.decode(cursor.getString(0)!!)
    }

    /**
     * Columns are read by position from SELECT *, so positions 0 to 8 must follow the table's
     * column order. Only dependencyIdentifier (2) and lastRunTime (8) may be NULL; a NULL in any
     * other column throws.
     */
    public fun <T : Any> fetchNextWorkRequest(nextRunTime: Instant, mapper: (
        identifier: String,
        workerIdentifier: String,
        dependencyIdentifier: String?,
        encodedInput: ByteArray,
        status: String,
        retryCount: Long,
        createTime: Instant,
        nextRunTime: Instant,
        lastRunTime: Instant?,
    ) -> T): Query<T> = FetchNextWorkRequestQuery(nextRunTime) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2),
            cursor.getBytes(3)!!,
            cursor.getString(4)!!,
            cursor.getLong(5)!!,
            dbIosWorkRequestAdapter.createTimeAdapter.decode(cursor.getString(6)!!),
            dbIosWorkRequestAdapter.nextRunTimeAdapter.decode(cursor.getString(7)!!),
            cursor.getString(8)?.let { dbIosWorkRequestAdapter.lastRunTimeAdapter.decode(it) }
        )
    }

    /**
     * Maps the columns straight into DbIosWorkRequest in table order; the lambda's nextRunTime
     * parameter shadows the function argument, which is used only to build the query.
     */
    public fun fetchNextWorkRequest(nextRunTime: Instant): Query<DbIosWorkRequest> =
            fetchNextWorkRequest(nextRunTime) { identifier, workerIdentifier, dependencyIdentifier,
            encodedInput, status, retryCount, createTime, nextRunTime, lastRunTime ->
        DbIosWorkRequest(
            identifier,
            workerIdentifier,
            dependencyIdentifier,
            encodedInput,
            status,
            retryCount,
            createTime,
            nextRunTime,
            lastRunTime
        )
    }

    /**
     * Matches identifier exactly and has no LIMIT, so the result holds every row with that
     * identifier, and an unknown identifier gives an empty result rather than an error.
     */
    public fun <T : Any> fetchWorkRequestByIdentifier(identifier: String, mapper: (
        identifier: String,
        workerIdentifier: String,
        dependencyIdentifier: String?,
        encodedInput: ByteArray,
        status: String,
        retryCount: Long,
        createTime: Instant,
        nextRunTime: Instant,
        lastRunTime: Instant?,
    ) -> T): Query<T> = FetchWorkRequestByIdentifierQuery(identifier) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2),
            cursor.getBytes(3)!!,
            cursor.getString(4)!!,
            cursor.getLong(5)!!,
            dbIosWorkRequestAdapter.createTimeAdapter.decode(cursor.getString(6)!!),
            dbIosWorkRequestAdapter.nextRunTimeAdapter.decode(cursor.getString(7)!!),
            cursor.getString(8)?.let { dbIosWorkRequestAdapter.lastRunTimeAdapter.decode(it) }
        )
    }

    /**
     * The trailing underscore on identifier_ keeps the lambda parameter apart from the identifier
     * argument that is bound into the query.
     */
    public fun fetchWorkRequestByIdentifier(identifier: String): Query<DbIosWorkRequest> =
            fetchWorkRequestByIdentifier(identifier) { identifier_, workerIdentifier, dependencyIdentifier,
            encodedInput, status, retryCount, createTime, nextRunTime, lastRunTime ->
        DbIosWorkRequest(
            identifier_,
            workerIdentifier,
            dependencyIdentifier,
            encodedInput,
            status,
            retryCount,
            createTime,
            nextRunTime,
            lastRunTime
        )
    }

    /**
     * Status is compared as exact text, so only the literals the other statements use ('queued',
     * 'running', 'succeeded', 'failed') line up with them; a value in different case finds
     * nothing.
     */
    public fun <T : Any> fetchWorkRequestsByStatus(status: String, mapper: (
        identifier: String,
        workerIdentifier: String,
        dependencyIdentifier: String?,
        encodedInput: ByteArray,
        status: String,
        retryCount: Long,
        createTime: Instant,
        nextRunTime: Instant,
        lastRunTime: Instant?,
    ) -> T): Query<T> = FetchWorkRequestsByStatusQuery(status) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2),
            cursor.getBytes(3)!!,
            cursor.getString(4)!!,
            cursor.getLong(5)!!,
            dbIosWorkRequestAdapter.createTimeAdapter.decode(cursor.getString(6)!!),
            dbIosWorkRequestAdapter.nextRunTimeAdapter.decode(cursor.getString(7)!!),
            cursor.getString(8)?.let { dbIosWorkRequestAdapter.lastRunTimeAdapter.decode(it) }
        )
    }

    /**
     * Uses the same positional mapping into DbIosWorkRequest; status_ avoids shadowing the status
     * filter argument.
     */
    public fun fetchWorkRequestsByStatus(status: String): Query<DbIosWorkRequest> =
            fetchWorkRequestsByStatus(status) { identifier, workerIdentifier, dependencyIdentifier,
            encodedInput, status_, retryCount, createTime, nextRunTime, lastRunTime ->
        DbIosWorkRequest(
            identifier,
            workerIdentifier,
            dependencyIdentifier,
            encodedInput,
            status_,
            retryCount,
            createTime,
            nextRunTime,
            lastRunTime
        )
    }

    /**
     * A null argument starts from rows with no dependency and then adds everything below them; a
     * non-null value returns only the descendants of that request, not the request itself.
     * Example: with A having no dependency, B depending on A and C depending on B, passing A
     * yields B and C, while passing null yields A, B and C.
     */
    public fun <T : Any> fetchWorkRequestsByDependency(dependencyIdentifier: String?, mapper:
            (
        identifier: String,
        workerIdentifier: String,
        dependencyIdentifier: String?,
        encodedInput: ByteArray,
        status: String,
        retryCount: Long,
        createTime: Instant,
        nextRunTime: Instant,
        lastRunTime: Instant?,
    ) -> T): Query<T> = FetchWorkRequestsByDependencyQuery(dependencyIdentifier) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2),
            cursor.getBytes(3)!!,
            cursor.getString(4)!!,
            cursor.getLong(5)!!,
            dbIosWorkRequestAdapter.createTimeAdapter.decode(cursor.getString(6)!!),
            dbIosWorkRequestAdapter.nextRunTimeAdapter.decode(cursor.getString(7)!!),
            cursor.getString(8)?.let { dbIosWorkRequestAdapter.lastRunTimeAdapter.decode(it) }
        )
    }

    /**
     * dependencyIdentifier_ keeps each row's column value apart from the argument that seeds the
     * recursion.
     */
    public fun fetchWorkRequestsByDependency(dependencyIdentifier: String?): Query<DbIosWorkRequest>
            = fetchWorkRequestsByDependency(dependencyIdentifier) { identifier, workerIdentifier, dependencyIdentifier_,
            encodedInput, status, retryCount, createTime, nextRunTime, lastRunTime ->
        DbIosWorkRequest(
            identifier,
            workerIdentifier,
            dependencyIdentifier_,
            encodedInput,
            status,
            retryCount,
            createTime,
            nextRunTime,
            lastRunTime
        )
    }

    /**
     * Counts requests that are still queued or running. COUNT(*) always returns exactly one row,
     * so column 0 is never NULL and the !! holds even on an empty table, where the count is 0.
     */
    public fun fetchPendingCount(workerIdentifier: String?, identifier: String?): Query<Long> =
            FetchPendingCountQuery(workerIdentifier, identifier) { cursor ->
        cursor.getLong(0)!!
    }

    /**
     * Writes all nine columns by position, so these bind indexes must stay aligned with the
     * table's column order and with the cursor positions the readers use. OR REPLACE makes SQLite
     * delete a row that clashes on a unique or primary key constraint and insert this one in its
     * place.
     */
    public fun saveOrReplace(dbIosWorkRequest: DbIosWorkRequest) {
        driver.execute(901664124, """INSERT OR REPLACE INTO dbIosWorkRequest VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)""", 9) {
                bindString(0, dbIosWorkRequest.identifier)
                bindString(1, dbIosWorkRequest.workerIdentifier)
                bindString(2, dbIosWorkRequest.dependencyIdentifier)
                bindBytes(3, dbIosWorkRequest.encodedInput)
                bindString(4, dbIosWorkRequest.status)
                bindLong(5, dbIosWorkRequest.retryCount)
                bindString(6, dbIosWorkRequestAdapter.createTimeAdapter.encode(dbIosWorkRequest.createTime))
                bindString(7, dbIosWorkRequestAdapter.nextRunTimeAdapter.encode(dbIosWorkRequest.nextRunTime))
                // A null lastRunTime skips the adapter and binds SQL NULL, which readers turn back
                // into null at cursor position 8; dependencyIdentifier at index 2 becomes NULL the
                // same way.
                bindString(8, dbIosWorkRequest.lastRunTime?.let { dbIosWorkRequestAdapter.lastRunTimeAdapter.encode(it) })
            }
        // Runs after the statement so listeners re-query data that already includes the write.
        // Inside a transaction, TransacterImpl holds this notification until commit.
        notifyQueries(901664124) { emit ->
            emit("dbIosWorkRequest")
        }
    }

    /**
     * OR IGNORE keeps an existing conflicting row unchanged and raises no error, so saving the
     * same request twice leaves the first version in place.
     */
    public fun saveOrIgnore(dbIosWorkRequest: DbIosWorkRequest) {
        driver.execute(604498442, """INSERT OR IGNORE INTO dbIosWorkRequest VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)""", 9) {
                bindString(0, dbIosWorkRequest.identifier)
                bindString(1, dbIosWorkRequest.workerIdentifier)
                bindString(2, dbIosWorkRequest.dependencyIdentifier)
                bindBytes(3, dbIosWorkRequest.encodedInput)
                bindString(4, dbIosWorkRequest.status)
                bindLong(5, dbIosWorkRequest.retryCount)
                bindString(6, dbIosWorkRequestAdapter.createTimeAdapter.encode(dbIosWorkRequest.createTime))
                bindString(7, dbIosWorkRequestAdapter.nextRunTimeAdapter.encode(dbIosWorkRequest.nextRunTime))
                bindString(8, dbIosWorkRequest.lastRunTime?.let { dbIosWorkRequestAdapter.lastRunTimeAdapter.encode(it) })
            }
        // Listeners are notified even when the insert was ignored and nothing changed.
        notifyQueries(604498442) { emit ->
            emit("dbIosWorkRequest")
        }
    }

    /**
     * fetchNextWorkRequest selects only queued rows, so this makes every running request eligible
     * again. lastRunTime is left as it was.
     */
    public fun revertRunningToQueued() {
        // retryCount and nextRunTime are also left untouched, so fetchNextWorkRequest picks a
        // reverted row again only once its stored nextRunTime is at or before the instant passed
        // in. The statement has no parameters, hence the count 0.
        driver.execute(-1875766447, """UPDATE dbIosWorkRequest SET status = 'queued' WHERE status = 'running'""", 0)
        notifyQueries(-1875766447) { emit ->
            emit("dbIosWorkRequest")
        }
    }

    /**
     * Removes both terminal states and leaves queued and running rows alone. Readiness checks look
     * for a dependency row whose status is 'succeeded', so a dependency counts as met only while
     * that row is still present.
     */
    public fun pruneCompleted() {
        driver.execute(418607001, """DELETE FROM dbIosWorkRequest WHERE status = 'succeeded' OR status = 'failed'""", 0)
        notifyQueries(418607001) { emit ->
            emit("dbIosWorkRequest")
        }
    }

    /**
     * Keeps the bound instant; nothing touches the database until execute runs, and the listener
     * hooks tie the query to the table name that every write here emits.
     */
    private inner class FetchNextRunTimeQuery<out T : Any>(
        public val nextRunTime: Instant,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        public override fun addListener(listener: Listener) {
            driver.addListener("dbIosWorkRequest", listener = listener)
        }

        public override fun removeListener(listener: Listener) {
            driver.removeListener("dbIosWorkRequest", listener = listener)
        }

        /**
         * Instants are bound as adapter-encoded strings, so >= and ORDER BY compare text; the
         * order is chronological only if the adapter's encoding sorts in time order. The
         * dependency subquery scans the same table for succeeded identifiers.
         */
        public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(-728836541,
            """
            |SELECT nextRunTime FROM dbIosWorkRequest WHERE
            |    status = 'queued' AND
            |    nextRunTime >= ? AND
            |    (
            |        dependencyIdentifier IS NULL OR
            |        dependencyIdentifier IN (SELECT identifier FROM dbIosWorkRequest WHERE status = 'succeeded')
            |    )
            |ORDER BY nextRunTime ASC
            |LIMIT 1
            """.trimMargin(), mapper, 1) {
            bindString(0, dbIosWorkRequestAdapter.nextRunTimeAdapter.encode(nextRunTime))
        }

        public override fun toString(): String = "DbIosWorkRequest.sq:fetchNextRunTime"
    }

    private inner class FetchNextWorkRequestQuery<out T : Any>(
        public val nextRunTime: Instant,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        public override fun addListener(listener: Listener) {
            driver.addListener("dbIosWorkRequest", listener = listener)
        }

        public override fun removeListener(listener: Listener) {
            driver.removeListener("dbIosWorkRequest", listener = listener)
        }

        /**
         * SELECT * supplies the positional reads in fetchNextWorkRequest. No second ORDER BY key
         * is given, so among rows with equal nextRunTime SQLite decides which one is returned.
         */
        public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(-1334226167,
            """
            |SELECT * FROM dbIosWorkRequest WHERE
            |    status = 'queued' AND
            |    nextRunTime <= ? AND
            |    (
            |        dependencyIdentifier IS NULL OR
            |        dependencyIdentifier IN (SELECT identifier FROM dbIosWorkRequest WHERE status = 'succeeded')
            |    )
            |ORDER BY nextRunTime ASC
            |LIMIT 1
            """.trimMargin(), mapper, 1) {
            // Only the time is bound; the status and dependency conditions are literals in the
            // SQL.
            bindString(0, dbIosWorkRequestAdapter.nextRunTimeAdapter.encode(nextRunTime))
        }

        public override fun toString(): String = "DbIosWorkRequest.sq:fetchNextWorkRequest"
    }

    private inner class FetchWorkRequestByIdentifierQuery<out T : Any>(
        public val identifier: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        public override fun addListener(listener: Listener) {
            driver.addListener("dbIosWorkRequest", listener = listener)
        }

        public override fun removeListener(listener: Listener) {
            driver.removeListener("dbIosWorkRequest", listener = listener)
        }

        /**
         * The SQL text never changes, so the non-null statement identifier lets the driver reuse
         * the prepared statement across calls.
         */
        public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(-598140548, """SELECT * FROM dbIosWorkRequest WHERE identifier = ?""",
            mapper,
            1) {
            bindString(0, identifier)
        }

        public override fun toString(): String = "DbIosWorkRequest.sq:fetchWorkRequestByIdentifier"
    }

    private inner class FetchWorkRequestsByStatusQuery<out T : Any>(
        public val status: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        public override fun addListener(listener: Listener) {
            driver.addListener("dbIosWorkRequest", listener = listener)
        }

        public override fun removeListener(listener: Listener) {
            driver.removeListener("dbIosWorkRequest", listener = listener)
        }

        public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(-395788992, """SELECT * FROM dbIosWorkRequest WHERE status = ?""", mapper, 1) {
            bindString(0, status)
        }

        public override fun toString(): String = "DbIosWorkRequest.sq:fetchWorkRequestsByStatus"
    }

    /**
     * The SQL text depends on whether dependencyIdentifier is null (IS versus =), so execute
     * passes null as the statement identifier, which tells the driver not to reuse a cached
     * statement.
     */
    private inner class FetchWorkRequestsByDependencyQuery<out T : Any>(
        public val dependencyIdentifier: String?,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        public override fun addListener(listener: Listener) {
            driver.addListener("dbIosWorkRequest", listener = listener)
        }

        public override fun removeListener(listener: Listener) {
            driver.removeListener("dbIosWorkRequest", listener = listener)
        }

        // Recursively collects every request that depends, directly or transitively, on the given one.
        public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(null,
            """
            |WITH RECURSIVE dependentOn(id) AS (
            |    SELECT identifier FROM dbIosWorkRequest WHERE dependencyIdentifier ${ if (dependencyIdentifier == null) "IS" else "=" } ?
            |    UNION ALL
            |    SELECT identifier FROM dbIosWorkRequest, dependentOn WHERE dependencyIdentifier = dependentOn.id
            |)
            |SELECT * FROM dbIosWorkRequest WHERE identifier IN dependentOn
            """.trimMargin(), mapper, 1) {
            // IS is used for null because = NULL never matches in SQL. UNION ALL keeps ids it has
            // already visited, so the recursion ends only when dependency chains contain no cycle;
            // the outer IN still lists each row once, even if it is reached along two paths.
            bindString(0, dependencyIdentifier)
        }

        public override fun toString(): String = "DbIosWorkRequest.sq:fetchWorkRequestsByDependency"
    }

    /**
     * As with the dependency query, the SQL text changes with each argument's nullness, so execute
     * passes a null statement identifier.
     */
    private inner class FetchPendingCountQuery<out T : Any>(
        public val workerIdentifier: String?,
        public val identifier: String?,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        public override fun addListener(listener: Listener) {
            driver.addListener("dbIosWorkRequest", listener = listener)
        }

        public override fun removeListener(listener: Listener) {
            driver.removeListener("dbIosWorkRequest", listener = listener)
        }

        // A null filter argument matches every row for that column.
        public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(null,
            """
            |SELECT COUNT(*) FROM dbIosWorkRequest WHERE (status = 'queued' OR status = 'running') AND
            |    (workerIdentifier ${ if (workerIdentifier == null) "IS" else "=" } ? OR ? IS NULL) AND
            |    (identifier ${ if (identifier != null) "=" else "IS" } ? OR ? IS NULL)
            """.trimMargin(), mapper, 4) {
            // Each filter value is bound twice: once for the comparison and once for the IS NULL
            // escape. Example: workerIdentifier 'w' gives workerIdentifier = 'w' OR 'w' IS NULL,
            // which matches only 'w'; null gives workerIdentifier IS NULL OR NULL IS NULL, which
            // is true for every row. Indexes 2 and 3 do the same for identifier.
            bindString(0, workerIdentifier)
            bindString(1, workerIdentifier)
            bindString(2, identifier)
            bindString(3, identifier)
        }

        public override fun toString(): String = "DbIosWorkRequest.sq:fetchPendingCount"
    }
}

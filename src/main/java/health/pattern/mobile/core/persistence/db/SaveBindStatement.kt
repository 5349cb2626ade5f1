/*
 * Writes one task into the save statement. Each field is bound by zero-based index in column
 * order, and the three times are encoded to strings through the adapter on the queries object.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Binds the fields of [dbTask] to the save statement of [DbTaskQueries.save], encoding the time
 * fields through the query's [DbTask.Adapter].
 */
internal class SaveBindStatement(
    private val dbTask: DbTask,
    private val queries: DbTaskQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, dbTask.uuid)
        statement.bindString(1, dbTask.href)
        statement.bindString(2, dbTask.groupMemberHref)
        statement.bindString(3, dbTask.type)
        statement.bindString(4, queries.dbTaskAdapter.startTimeAdapter.encode(dbTask.startTime))
        statement.bindString(5, queries.dbTaskAdapter.endTimeAdapter.encode(dbTask.endTime))
        // A null finishTime binds SQL NULL instead of calling the encoder.
        statement.bindString(6, dbTask.finishTime?.let { queries.dbTaskAdapter.finishTimeAdapter.encode(it) })
        // pendingUpdate may be null and is bound as it is.
        statement.bindLong(7, dbTask.pendingUpdate)
        statement.bindString(8, dbTask.json)
        statement.bindString(9, dbTask.measurementsJson)
    }
}

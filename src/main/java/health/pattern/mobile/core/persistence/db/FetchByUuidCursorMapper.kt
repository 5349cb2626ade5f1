/*
 * Maps one row of the fetch-by-uuid query to a caller-chosen result. Columns are read by position,
 * the string time columns are decoded to Instant through the adapter on the queries object, and
 * all ten values go to the supplied function.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.db.SqlCursor
import org.threeten.bp.Instant

/**
 * Cursor mapper for [DbTaskQueries.fetchByUuid]. Reads the ten task columns, decoding the time
 * columns through the query's [DbTask.Adapter], and hands them to [mapper].
 */
internal class FetchByUuidCursorMapper<out R : Any>(
    private val mapper:
        (
            uuid: String,
            href: String,
            groupMemberHref: String,
            type: String,
            startTime: Instant,
            endTime: Instant,
            finishTime: Instant?,
            pendingUpdate: Long?,
            json: String,
            measurementsJson: String,
        ) -> R,
    private val queries: DbTaskQueries,
) : Function1<SqlCursor, R> {
    /**
     * The !! reads throw on a null required column. A null column 6 skips decoding and gives a
     * null finishTime.
     */
    override fun invoke(cursor: SqlCursor): R =
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            queries.dbTaskAdapter.startTimeAdapter.decode(cursor.getString(4)!!),
            queries.dbTaskAdapter.endTimeAdapter.decode(cursor.getString(5)!!),
            cursor.getString(6)?.let { queries.dbTaskAdapter.finishTimeAdapter.decode(it) },
            cursor.getLong(7),
            cursor.getString(8)!!,
            cursor.getString(9)!!,
        )
}

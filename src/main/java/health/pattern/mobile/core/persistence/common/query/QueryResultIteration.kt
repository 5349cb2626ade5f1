/*
 * Streams a SQLDelight query's rows, each run through the query's mapper, into a callback instead
 * of collecting a list.
 */
package health.pattern.mobile.core.persistence.common.query

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult

inline fun <RowType : Any> Query<RowType>.iterate(crossinline block: (RowType) -> Unit) {
    execute { cursor ->
        while (cursor.next().value) {
            block(mapper(cursor))
        }
        QueryResult.Unit
    }
}

/*
 * Row model for one in-app log entry, holding its timestamp, numeric level and message text.
 */
package health.pattern.mobile.core.persistence.logdb

import app.cash.sqldelight.ColumnAdapter
import org.threeten.bp.Instant

data class DbInAppLog(
    val date: Instant,
    val level: Long,
    val message: String
) {
    class Adapter(
        val dateAdapter: ColumnAdapter<Instant, String>
    )
}

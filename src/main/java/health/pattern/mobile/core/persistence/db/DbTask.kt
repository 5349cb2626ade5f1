/*
 * Holds one task row, with start and end as Instant values, nullable finishTime and pendingUpdate,
 * and two JSON strings.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.ColumnAdapter
import org.threeten.bp.Instant

data class DbTask(
    val uuid: String,
    val href: String,
    val groupMemberHref: String,
    val type: String,
    val startTime: Instant,
    val endTime: Instant,
    val finishTime: Instant?,
    val pendingUpdate: Long?,
    val json: String,
    val measurementsJson: String,
) {
    /**
     * Supplies the converters that store the start, end and finish instants as strings;
     * pendingUpdate has no adapter here.
     */
    class Adapter(
        val startTimeAdapter: ColumnAdapter<Instant, String>,
        val endTimeAdapter: ColumnAdapter<Instant, String>,
        val finishTimeAdapter: ColumnAdapter<Instant, String>
    )
}

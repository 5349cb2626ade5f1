/*
 * Row of a queued work request: its worker, an optional dependency, encoded input and output,
 * status, retry count and timestamps.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.ColumnAdapter
import org.threeten.bp.Instant

data class DbIosWorkRequest(
    val identifier: String,
    val workerIdentifier: String,
    val dependencyIdentifier: String?,
    val encodedInput: ByteArray,
    val status: String,
    val retryCount: Long,
    val createTime: Instant,
    val nextRunTime: Instant,
    val lastRunTime: Instant?,
    val encodedOutput: ByteArray?
) {
    /**
     * Holds the String converters SQLDelight needs for each Instant column.
     */
    class Adapter(
        val createTimeAdapter: ColumnAdapter<Instant, String>,
        val nextRunTimeAdapter: ColumnAdapter<Instant, String>,
        val lastRunTimeAdapter: ColumnAdapter<Instant, String>
    )
}

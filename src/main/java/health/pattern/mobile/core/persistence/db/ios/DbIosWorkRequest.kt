/*
 * Row model for one queued work request: its worker, optional dependency, encoded input bytes,
 * status, retry count and run timestamps.
 */
package health.pattern.mobile.core.persistence.db.ios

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
    val lastRunTime: Instant?
) {
    /**
     * Groups the ColumnAdapters that store each Instant column as a String and read it back.
     */
    class Adapter(
        val createTimeAdapter: ColumnAdapter<Instant, String>,
        val nextRunTimeAdapter: ColumnAdapter<Instant, String>,
        val lastRunTimeAdapter: ColumnAdapter<Instant, String>,
    )
}

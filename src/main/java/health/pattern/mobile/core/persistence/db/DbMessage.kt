/*
 * Holds one stored message row, keeping its timestamps as Instant values and its content as raw
 * JSON.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.ColumnAdapter
import org.threeten.bp.Instant

data class DbMessage(
    val uuid: String,
    val groupMemberHref: String,
    val created: Instant,
    val viewed: Instant?,
    val json: String,
) {
    /**
     * Supplies the converters that store the created and viewed instants as strings.
     */
    class Adapter(
        val createdAdapter: ColumnAdapter<Instant, String>,
        val viewedAdapter: ColumnAdapter<Instant, String>,
    )
}

/*
 * Row for an unverified measurement, with the measurement body kept as JSON text.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.ColumnAdapter
import org.threeten.bp.Instant

data class DbUnverifiedMeasurement(
    val id: String,
    val groupMemberHref: String,
    val collectionTime: Instant,
    val collectedFrom: String?,
    val targetTaskHref: String?,
    val measurementJson: String
) {

    /**
     * Converts collectionTime between Instant and its stored String column.
     */
    class Adapter(
        val collectionTimeAdapter: ColumnAdapter<Instant, String>
    )
}

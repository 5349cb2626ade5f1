/*
 * Lets SQLDelight store Instant values as ISO-8601 text columns, converting in both directions
 * with the shared time helpers.
 */
package health.pattern.mobile.core.persistence.common.adapter

import app.cash.sqldelight.ColumnAdapter
import health.pattern.mobile.core.time.instantFromIso8601
import health.pattern.mobile.core.time.toIso8601
import org.threeten.bp.Instant

public object InstantColumnAdapter : ColumnAdapter<Instant, String> {
    /**
     * Every stored string goes through instantFromIso8601, so a column value not written by encode
     * must still parse as ISO-8601.
     */
    override fun decode(databaseValue: String): Instant {
        return instantFromIso8601(databaseValue)
    }

    override fun encode(value: Instant): String {
        return value.toIso8601()
    }
}

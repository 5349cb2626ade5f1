/*
 * Holds the Android context and JSON mapper that are needed to build an in-memory database.
 */
package health.pattern.mobile.core.persistence.db

import android.content.Context

import health.pattern.mobile.core.platform.JsonMapper

class PatternInMemoryDatabaseConfiguration(
    val context: Context,
    val jsonMapper: JsonMapper,
) {
}

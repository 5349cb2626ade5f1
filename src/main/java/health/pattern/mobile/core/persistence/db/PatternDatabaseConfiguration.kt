package health.pattern.mobile.core.persistence.db

import android.content.Context
import health.pattern.mobile.core.platform.JsonMapper

/**
 * Everything needed to open the named database, including its key bytes.
 */
internal class PatternDatabaseConfiguration(
    val context: Context,
    val name: String,
    val key: ByteArray,
    val jsonMapper: JsonMapper,
    val legacyDatabaseToMigrate: String?
)

package health.pattern.mobile.core.persistence.db

import android.content.Context
import health.pattern.mobile.core.platform.JsonMapper

/**
 * Everything needed to open the named database, including its passphrase bytes.
 */
class PatternDatabaseConfiguration(
    val context: Context,
    val databaseName: String,
    val passphrase: ByteArray,
    val jsonMapper: JsonMapper,
    val legacyDatabaseName: String?
)

package health.pattern.mobile.core.persistence.debuggerdb

import android.content.Context

/**
 * Names the database file that the debugger database opens in the app's context.
 */
class PatternDebuggerDatabaseConfiguration(
    val context: Context,
    val name: String,
)

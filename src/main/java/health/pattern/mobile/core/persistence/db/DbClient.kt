/*
 * Holds a stored client as raw JSON, keyed by its uuid.
 */
package health.pattern.mobile.core.persistence.db

public data class DbClient(
    val uuid: String,
    val json: String,
)

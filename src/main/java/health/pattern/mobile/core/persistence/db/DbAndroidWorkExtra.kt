/*
 * Row pairing a uuid string with its json text, both non-null.
 */
package health.pattern.mobile.core.persistence.db

data class DbAndroidWorkExtra(
    val uuid: String,
    val json: String,
)

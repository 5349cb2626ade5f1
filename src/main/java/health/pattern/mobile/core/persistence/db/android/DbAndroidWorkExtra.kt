/*
 * Pairs a uuid with a JSON string, matching dbAndroidWorkExtra's two columns.
 */
package health.pattern.mobile.core.persistence.db.android

data class DbAndroidWorkExtra(
    val uuid: String,
    val json: String,
)

/*
 * Carries one text key with its byte payload, matching dbAndroidLargeState's columns.
 */
package health.pattern.mobile.core.persistence.db.android

data class DbAndroidLargeState(
    val key: String,
    val bundleData: ByteArray,
)

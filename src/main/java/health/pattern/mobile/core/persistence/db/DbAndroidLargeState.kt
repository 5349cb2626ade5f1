/*
 * Pairs a string key with raw bytes; equals compares the array by reference.
 */
package health.pattern.mobile.core.persistence.db

data class DbAndroidLargeState(
    val key: String,
    val bundleData: ByteArray,
)

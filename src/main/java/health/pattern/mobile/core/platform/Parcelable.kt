/*
 * Exposes Android's Parcelable interface under this platform package.
 */
package health.pattern.mobile.core.platform

public typealias Parcelable = android.os.Parcelable

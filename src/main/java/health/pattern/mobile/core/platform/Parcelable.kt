package health.pattern.mobile.core.platform

/**
 * Shared Parcelable types become Android Parcelables on this platform.
 */
public actual typealias Parcelable = android.os.Parcelable

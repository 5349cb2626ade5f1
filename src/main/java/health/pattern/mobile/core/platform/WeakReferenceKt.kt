package health.pattern.mobile.core.platform

/**
 * Represents a reference that can be collected. This is useful for cases where we want to avoid
 * retaining strong references to objects that may be collected when no longer in use.
 */
public typealias WeakReference<T> = java.lang.ref.WeakReference<T>

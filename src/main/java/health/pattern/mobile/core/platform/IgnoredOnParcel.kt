/*
 * Exposes the parcelize IgnoredOnParcel annotation under this platform package.
 */
package health.pattern.mobile.core.platform

public typealias IgnoredOnParcel = kotlinx.parcelize.IgnoredOnParcel

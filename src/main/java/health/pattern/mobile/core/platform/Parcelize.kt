/*
 * Exposes the parcelize Parcelize annotation under this platform package.
 */
package health.pattern.mobile.core.platform

public typealias Parcelize = kotlinx.parcelize.Parcelize

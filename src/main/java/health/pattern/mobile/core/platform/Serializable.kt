/*
 * Exposes java.io.Serializable under this platform package.
 */
package health.pattern.mobile.core.platform

public typealias Serializable = java.io.Serializable

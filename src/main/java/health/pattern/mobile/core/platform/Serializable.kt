package health.pattern.mobile.core.platform

/**
 * Shared Serializable types are plain Java Serializable here.
 */
public actual typealias Serializable = java.io.Serializable

package health.pattern.mobile.core.platform

/**
 * Platform I/O exception type.
 */
public typealias IOException = java.io.IOException

package health.pattern.mobile.core.platform

/**
 * Platform I/O exception type.
 */
public actual typealias IOException = java.io.IOException

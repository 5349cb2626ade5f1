@file:JvmName("PlatformLocale")

package health.pattern.mobile.core.platform

/**
 * Overrides the right-to-left check for all locales; only meant for tests.
 */
public var overrideIsLocaleRTLForAllLocalesExclusivelyForTests: Boolean? = null

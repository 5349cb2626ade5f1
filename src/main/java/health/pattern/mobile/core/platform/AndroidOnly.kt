package health.pattern.mobile.core.platform

/**
 * Annotates elements that are only available on Android and not on iOS.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AndroidOnly

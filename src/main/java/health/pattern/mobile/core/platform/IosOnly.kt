package health.pattern.mobile.core.platform

/**
 * Annotates elements that are only available on iOS and not on Android.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class IosOnly

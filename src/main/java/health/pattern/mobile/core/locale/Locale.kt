/*
 * Returns the JVM default locale, read fresh on every call.
 */
package health.pattern.mobile.core.locale

fun currentLocale(): java.util.Locale {
  return java.util.Locale.getDefault()
}

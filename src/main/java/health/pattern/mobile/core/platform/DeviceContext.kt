/*
 * Each getter reads the JVM default time-zone id or locale language tag on every access, so later
 * changes to those defaults are reflected.
 */
package health.pattern.mobile.core.platform

import java.util.Locale
import org.threeten.bp.ZoneId

object DeviceContext {
  val timeZoneId: String
    get() = ZoneId.systemDefault().id

  val preferredLanguage: String
    get() = Locale.getDefault().toLanguageTag()
}

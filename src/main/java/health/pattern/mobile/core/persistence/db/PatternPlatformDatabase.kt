/*
 * Declares the Android-only DAOs for work extras and large state that a platform database must
 * expose.
 */
package health.pattern.mobile.core.persistence.db

import health.pattern.mobile.core.persistence.db.dao.AndroidLargeStateDao
import health.pattern.mobile.core.persistence.db.dao.AndroidWorkExtraDao

interface PatternPlatformDatabase {
  val workExtraDao: AndroidWorkExtraDao
  val largeStateDao: AndroidLargeStateDao
}

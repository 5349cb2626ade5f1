/*
 * Wraps an Android Uri. parse returns null when Uri.parse does, and getPathSegments returns null
 * when either the path or its segments are null.
 */
package health.pattern.mobile.core.platform

import android.net.Uri

class URI(val uri: Uri) {
  companion object {
    fun parse(string: String): URI? {
      val uri = Uri.parse(string)
      return if (uri != null) URI(uri) else null
    }
  }

  fun getPathSegments(): List<String>? =
    if (uri.getPath() != null && uri.getPathSegments() != null) uri.pathSegments else null
}

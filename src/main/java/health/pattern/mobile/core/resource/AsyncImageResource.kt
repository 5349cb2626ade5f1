/*
 * Entry point for image sources that resolve to a Uri. Each companion function wraps its argument
 * in an internal implementation that is resolved later against a Context: a ready Uri, a base
 * string plus a path, or a drawable id.
 */
package health.pattern.mobile.core.resource

import android.net.Uri
import java.io.Serializable
import kotlin.jvm.JvmStatic

sealed interface AsyncImageResource : ContextResolvable<Uri>, Serializable {
    companion object {
        @JvmStatic
        fun forUri(uri: Uri): AsyncImageResource = UriAsyncImageResource(uri)

        fun forPath(base: StringResource, path: String): AsyncImageResource =
            PathAsyncImageResource(base, path)

        @JvmStatic
        fun forDrawableId(id: Int) : AsyncImageResource = ResourceAsyncImageResource(id)
    }
}

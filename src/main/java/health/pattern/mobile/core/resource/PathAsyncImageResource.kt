/*
 * Builds an image Uri by parsing the resolved base string and appending a path to it.
 */
package health.pattern.mobile.core.resource

import android.content.Context
import android.net.Uri

internal data class PathAsyncImageResource(
    val base: StringResource,
    val path: String
) : AsyncImageResource {
    override fun resolve(context: Context): Uri {
        // Leading slashes are trimmed so the path is appended under the base's path. For example,
        // base path "img" with "/a.png" gives "img/a.png". appendEncodedPath does not encode, so
        // the path must arrive already encoded.
        val path = if (path.startsWith('/')) {
            path.trimStart('/')
        } else {
            path
        }
        // Resolve the base string and append the path
        val baseUri = Uri.parse(base.resolve(context))
        val resolvedUri = baseUri.buildUpon().appendEncodedPath(path).build()

        return resolvedUri
    }
}

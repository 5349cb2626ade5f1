/*
 * Wraps an existing Uri as an image resource; resolving ignores the context and returns the Uri
 * unchanged.
 */
package health.pattern.mobile.core.resource

import android.content.Context
import android.net.Uri
import androidx.annotation.Keep
import kotlin.jvm.JvmInline

@Keep
@JvmInline
internal value class UriAsyncImageResource(val uri: Uri) : AsyncImageResource {
    override fun resolve(context: Context) = uri
}

/*
 * Turns a drawable resource id into an android.resource URI built from the resource's package,
 * type and entry names, so it can be loaded by URI.
 */
package health.pattern.mobile.core.resource

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import kotlin.jvm.JvmInline

@Keep
@JvmInline
internal value class ResourceAsyncImageResource(@DrawableRes val id: Int) : AsyncImageResource {
    override fun resolve(context: Context): Uri = with(context.resources) {
        Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(getResourcePackageName(id))
            .appendPath(getResourceTypeName(id))
            .appendPath(getResourceEntryName(id))
            .build()
    }
}

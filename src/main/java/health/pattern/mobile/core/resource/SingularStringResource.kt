/*
 * Wraps a string resource id and resolves it with Context.getString, applying no formatting.
 */
package health.pattern.mobile.core.resource

import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.StringRes
import kotlin.jvm.JvmInline

@Keep
@JvmInline
internal value class SingularStringResource(@StringRes val id: Int) : StringResource {
    override fun resolve(context: Context) = context.getString(id)
}

/*
 * Resolves a string resource id formatted with its arguments, where any StringResource argument is
 * first resolved to text in the same context.
 */
package health.pattern.mobile.core.resource

import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.StringRes

@Keep
internal data class SingularWithArgsStringResource(
    @StringRes val id: Int,
    val formatArgs: List<Any>
) : StringResource {
    override fun resolve(context: Context) = context.getString(id, *resolveArgs(context, formatArgs).toTypedArray())
}

/*
 * Holds a plurals resource id with a quantity and optional format arguments, and resolves them to
 * the matching quantity string.
 */
package health.pattern.mobile.core.resource

import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.PluralsRes

@Keep
internal data class PluralStringResource(
    @PluralsRes val id: Int,
    val quantity: Int,
    val formatArgs: List<Any>?
) : StringResource {

    override fun resolve(context: Context): String {
        // Null arguments select the unformatted overload; otherwise StringResource arguments are
        // resolved to text first.
        return formatArgs?.let { context.resources.getQuantityString(id, quantity, *resolveArgs(context, it).toTypedArray()) }
            ?: context.resources.getQuantityString(id, quantity)
    }
}

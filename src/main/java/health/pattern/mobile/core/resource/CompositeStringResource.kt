/*
 * Resolves each part in list order and joins the results with the resolved separator.
 */
package health.pattern.mobile.core.resource

import android.content.Context

internal data class CompositeStringResource(
    val separator: StringResource?,
    val parts: List<StringResource>,
): StringResource {
    override fun resolve(context: Context): String {
        // A null separator joins with nothing between parts. For example, parts "a" and "b" give
        // "ab".
        val sep = separator?.resolve(context) ?: ""
        return parts.joinToString(sep) { it.resolve(context) }
    }
}

/*
 * Resolves the wrapped string array resource with the given context and returns its element at the
 * stored index.
 */
package health.pattern.mobile.core.resource

import android.content.Context

internal data class ValueInArrayStringResource(
    val resource: StringArrayResource,
    val index: Int
) : StringResource {

    override fun resolve(context: Context) = resource.resolve(context)[index]
}

/*
 * Reads a string array by resource id from the Context's resources on each resolve.
 */
package health.pattern.mobile.core.resource

import android.content.Context

@JvmInline
internal value class IdentifiedStringArrayResource(val id: Int) : StringArrayResource {
    override fun resolve(context: Context): Array<String> = context.resources.getStringArray(id)
}

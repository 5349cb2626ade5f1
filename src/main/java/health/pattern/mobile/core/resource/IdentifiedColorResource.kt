/*
 * Looks up a color by resource id through Context.getColor on each resolve.
 */
package health.pattern.mobile.core.resource

import android.content.Context

@JvmInline
internal value class IdentifiedColorResource(val id: Int) : ColorResource {
    override fun resolve(context: Context): Int = context.getColor(id)

}

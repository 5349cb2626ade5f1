/*
 * Wraps an already resolved color int and returns it unchanged, whatever the context.
 */
package health.pattern.mobile.core.resource

import android.content.Context

@JvmInline
internal value class ActualColorResource(val color: Int) : ColorResource {
    override fun resolve(context: Context): Int = color
}

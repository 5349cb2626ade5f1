/*
 * Holds a literal string that resolves to itself for any context.
 */
package health.pattern.mobile.core.resource

import android.content.Context

@JvmInline
internal value class FixedStringResource(val string: String) : StringResource {
    override fun resolve(context: Context): String = string
}

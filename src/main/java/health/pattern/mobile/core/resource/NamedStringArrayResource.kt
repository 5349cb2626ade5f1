/*
 * Resolves a string array by resource name, looking up an array-type id in the app's own package.
 */
package health.pattern.mobile.core.resource

import android.content.Context

@JvmInline
internal value class NamedStringArrayResource(val name: String) : StringArrayResource {
    override fun resolve(context: Context): Array<String> {
        val identifier = context.resources.getIdentifier(this.name, "array", context.packageName)
        // getIdentifier returns 0 when no such resource exists, so an unknown name fails here.
        if (identifier <= 0) {
            throw IllegalArgumentException("Resource identifier not found for name ${this.name}")
        }
        return context.resources.getStringArray(identifier)
    }
}

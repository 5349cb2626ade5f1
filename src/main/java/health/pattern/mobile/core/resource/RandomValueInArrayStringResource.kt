/*
 * Resolves the wrapped string array and returns one randomly chosen element, so each call may give
 * different text.
 */
package health.pattern.mobile.core.resource

import android.content.Context
import androidx.annotation.Keep
import kotlin.jvm.JvmInline

@Keep
@JvmInline
internal value class RandomValueInArrayStringResource(val resource: StringArrayResource) : StringResource {
    override fun resolve(context: Context): String {
        // Throws if the resolved array is empty.
        return resource.resolve(context).random()
    }
}

/*
 * Declares the serializable sealed type for string arrays resolved from a Context; its factories
 * build one from either an array resource id or a resource name.
 */
package health.pattern.mobile.core.resource

import androidx.annotation.ArrayRes
import androidx.annotation.Keep
import java.io.Serializable

@Keep
sealed interface StringArrayResource : ContextResolvable<Array<String>>, Serializable {
    companion object {
        @Keep
        fun forId(@ArrayRes id: Int): StringArrayResource = IdentifiedStringArrayResource(id)

        @Keep
        fun forName(name: String): StringArrayResource = NamedStringArrayResource(name)
    }
}

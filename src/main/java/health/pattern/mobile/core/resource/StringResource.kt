/*
 * Defines the serializable sealed type for text that is resolved later from a Context, plus the
 * factories callers use to build it. Each factory picks an internal implementation: fixed text, a
 * plain or formatted string id, a plural, an array element, a random array element, a joined list
 * of parts, or a custom lambda. StringResources passed as format arguments are resolved in the
 * same context when the outer text resolves.
 */
package health.pattern.mobile.core.resource

import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import java.io.Serializable

@Keep
sealed interface StringResource : ContextResolvable<String>, Serializable {
    companion object {
        @Keep
        @JvmStatic
        fun forString(string: String): StringResource = FixedStringResource(string)

        @Keep
        @JvmStatic
        fun forId(@StringRes resId: Int, vararg formatArgs: Any): StringResource = when {
            // With no arguments the plain getString form is used; any arguments are copied into a
            // list for formatted resolution.
            formatArgs.isEmpty() -> SingularStringResource(resId)
            else -> SingularWithArgsStringResource(resId, formatArgs.toList())
        }

        @Keep
        @JvmStatic
        fun forPluralId(@PluralsRes resId: Int, quantity: Int, vararg formatArgs: Any): StringResource {
            // An empty vararg becomes null, so resolution uses the getQuantityString overload
            // without format arguments.
            return PluralStringResource(resId, quantity, formatArgs.takeIf { it.isNotEmpty() }?.toList())
        }

        @Keep
        @JvmStatic
        fun forValueInArray(resource: StringArrayResource, index: Int): StringResource = ValueInArrayStringResource(resource, index)

        @Keep
        @JvmStatic
        fun forRandomValueInArray(resource: StringArrayResource): StringResource = RandomValueInArrayStringResource(resource)

        @Keep
        @JvmStatic
        fun joining(parts: List<StringResource>): StringResource = CompositeStringResource(null, parts)

        @Keep
        @JvmStatic
        fun joining(separator: StringResource?, parts: List<StringResource>): StringResource = CompositeStringResource(separator, parts)

        @Keep
        @JvmStatic
        fun joining(vararg parts: StringResource): StringResource = joining(parts.toList())

        @Keep
        @JvmStatic
        fun joining(separator: StringResource?, vararg parts: StringResource): StringResource = joining(separator, parts.toList())

        /**
         * Joins the parts as joining does; each part resolves in the context's locale.
         */
        @Keep
        @JvmStatic
        fun localizedJoining(vararg components: StringResource): StringResource = joining(components.toList())

        /**
         * The argument order differs from joining: components come first, then the separator.
         */
        @Keep
        @JvmStatic
        fun localizedJoining(components: List<StringResource>, separator: StringResource?): StringResource =
            joining(separator, components)

        /**
         * The lambda is wrapped so that arguments stored as Any are cast back to Args before the
         * caller's resolve runs; the cast is unchecked.
         */
        @Keep
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <Args : Any> complex(arguments: Args, resolve: (context: Context, arguments: Args) -> String): StringResource =
            ComplexStringResource(arguments) { context, args -> resolve(context, args as Args) }
    }
}

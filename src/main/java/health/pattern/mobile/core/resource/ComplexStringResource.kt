/*
 * Defers building a string to a caller-supplied function, which gets the Context and the stored
 * arguments at resolve time.
 */
package health.pattern.mobile.core.resource

import android.content.Context

internal class ComplexStringResource(val arguments: Any, val resolve: (Context, Any) -> String) : StringResource {
    override fun resolve(context: Context): String {
        return resolve.invoke(context, arguments)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ComplexStringResource

        // Only arguments take part in equality and hashing; the function is ignored. Two instances
        // with equal arguments are therefore equal even if they render different text.
        if (arguments != other.arguments) return false

        return true
    }

    override fun hashCode(): Int {
        return arguments.hashCode()
    }
}

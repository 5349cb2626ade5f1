/*
 * Contract for a logging backend: leveled local logging, remote reporting of messages or
 * throwables, and a default way to turn a log source into a tag.
 */
package health.pattern.mobile.core.log

import kotlin.text.removeSuffix
import kotlin.text.substringAfterLast
import kotlin.text.substringBefore

public interface Logger {
    public fun logRemote(throwable: Throwable)

    public fun logRemote(message: String)

    public fun log(source: Any?, level: LogLevel, message: String, throwable: Throwable? = null)

    public fun defaultTagForSource(source: Any?): String? {

        // Simple class name without nested-class part and without a trailing "Kt" file suffix
        fun getTagForSourceGroup(s: Any?): String? {
            if (s == null) return null
            // A String source is used as the tag itself.
            if (s is String) return s
            val name = (s::class.qualifiedName ?: return null)
            // Example: the qualified name a.b.MainKt becomes MainKt after the last dot, then Main.
            // An empty result falls back to the full qualified name.
            val className = name.substringBefore('$').substringAfterLast('.').ifEmpty { return name }
            return className.removeSuffix("Kt")
        }

        return getTagForSourceGroup(source)
    }
}

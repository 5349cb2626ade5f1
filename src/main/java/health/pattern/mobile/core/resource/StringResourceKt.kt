@file:JvmName("StringResourceKt")

package health.pattern.mobile.core.resource

import android.content.Context

// Replaces every StringResource argument with its resolved text; other arguments pass through unchanged.
internal fun resolveArgs(context: Context, args: List<Any>) = args.map { if (it is StringResource) it.resolve(context) ?: it else it }

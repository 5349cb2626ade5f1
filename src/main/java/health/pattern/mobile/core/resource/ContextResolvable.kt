package health.pattern.mobile.core.resource

import android.content.Context

/**
 * Sealed, so implementations live in this module. Resolving may return null, and T is covariant.
 */
sealed interface ContextResolvable<out T> {
    fun resolve(context: Context): T?
}

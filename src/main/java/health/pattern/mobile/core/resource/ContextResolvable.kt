package health.pattern.mobile.core.resource

import android.content.Context

/**
 * Sealed, so implementations live in this module. T is covariant; a nullable T (as Drawable? for
 * ImageResource) lets resolving return null.
 */
sealed interface ContextResolvable<out T> {
    fun resolve(context: Context): T
}

/*
 * Entry point for drawables resolved against a Context. Its only factory wraps a drawable resource
 * id, and resolving yields a nullable Drawable.
 */
package health.pattern.mobile.core.resource

import android.graphics.drawable.Drawable
import java.io.Serializable
import kotlin.jvm.JvmStatic

sealed interface ImageResource : ContextResolvable<Drawable?>, Serializable {
    companion object {

        @JvmStatic
        fun forDrawableId(id: Int) : ImageResource = IdentifiedDrawableImageResource(id)
    }
}

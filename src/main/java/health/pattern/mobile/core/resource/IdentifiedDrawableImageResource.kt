/*
 * Loads a drawable by resource id through AppCompatResources at resolve time. The result is
 * nullable, as ImageResource requires.
 */
package health.pattern.mobile.core.resource

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

@JvmInline
internal value class IdentifiedDrawableImageResource(val id: Int) : ImageResource {
    override fun resolve(context: Context): Drawable? =
        AppCompatResources.getDrawable(context, id)
}

/*
 * Resolves a color from a theme attribute, falling back to a color resource when the current theme
 * does not define the attribute.
 */
package health.pattern.mobile.core.resource

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes

internal class ThemeAttributeColorResource(
    @AttrRes private val themeAttrId: Int,
    @ColorRes private val fallbackColorId: Int
) : ColorResource {
    override fun resolve(context: Context): Int {
        val value = TypedValue()

        // Passing true resolves references to their final value before value.data is read.
        return if (context.theme.resolveAttribute(themeAttrId, value, true)) {
            value.data
        } else {
            context.getColor(fallbackColorId)
        }
    }
}

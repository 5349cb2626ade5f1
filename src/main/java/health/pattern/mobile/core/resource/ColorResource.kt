/*
 * Entry point for colors resolved later against a Context. The color can come from a color
 * resource id, a literal color int, or a theme attribute with a fallback color id.
 */
package health.pattern.mobile.core.resource

import java.io.Serializable
import kotlin.jvm.JvmStatic

sealed interface ColorResource : ContextResolvable<Int>, Serializable {
    companion object {
        @JvmStatic
        fun forId(id: Int): ColorResource = IdentifiedColorResource(id)

        @JvmStatic
        fun forColor(color: Int): ColorResource = ActualColorResource(color)

        fun forThemeAttribute(themeAttrId: Int, fallbackColorId: Int): ColorResource
            = ThemeAttributeColorResource(themeAttrId, fallbackColorId)
    }
}

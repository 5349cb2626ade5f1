/*
 * Fixes three icon-button dimensions: overall size, icon size and corner shape. Unlike the colour
 * variations, these getters are not composable and read no theme, so they work outside
 * composition.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

sealed class ZMIconButtonSize {
    abstract val size: DpSize
    abstract val iconSize: DpSize
    abstract val shape: Shape

    /**
     * In every size the icon is half the button side and the corner radius a quarter, for example
     * 48 dp gives a 24 dp icon and 12 dp corners.
     */
    object Large : ZMIconButtonSize() {
        override val size: DpSize get() = DpSize(48.dp, 48.dp)
        override val iconSize: DpSize get() = DpSize(24.dp, 24.dp)
        /**
         * Each read builds a new shape, since the getter has no backing field.
         */
        override val shape: Shape get() = RoundedCornerShape(12.dp)
    }

    object Medium : ZMIconButtonSize() {
        override val size: DpSize get() = DpSize(40.dp, 40.dp)
        override val iconSize: DpSize get() = DpSize(20.dp, 20.dp)
        override val shape: Shape get() = RoundedCornerShape(10.dp)
    }

    object Small : ZMIconButtonSize() {
        override val size: DpSize get() = DpSize(32.dp, 32.dp)
        override val iconSize: DpSize get() = DpSize(16.dp, 16.dp)
        override val shape: Shape get() = RoundedCornerShape(8.dp)
    }
}

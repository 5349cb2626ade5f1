/*
 * Sets the fixed geometry and label typography for feature buttons in two sizes, Default and
 * Small, through a sealed hierarchy. Its plain, non-composable getters build a new value on each
 * read.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

sealed class ZMFeatureButtonSize {

    abstract val size: DpSize

    abstract val iconSize: DpSize

    abstract val shape: Shape

    abstract val fontSize: TextUnit

    abstract val lineHeight: TextUnit

    abstract val fontWeight: FontWeight

    abstract val labelMargin: Dp

    object Default : ZMFeatureButtonSize() {

        override val size: DpSize
            get() = DpSize(
                width = 52.dp,
                height = 52.dp
            )

        /**
         * The icon takes half of each side here, 26 of 52dp; in Small it is 24 of 44dp, a larger
         * share.
         */
        override val iconSize: DpSize
            get() = DpSize(
                width = 26.dp,
                height = 26.dp
            )

        /**
         * A radius of 16 on a 52dp side is about 31 percent of the side, while Small uses 11 of
         * 44dp, exactly a quarter.
         */
        override val shape: Shape
            get() = RoundedCornerShape(16.dp)

        override val fontSize: TextUnit
            get() = 12.sp

        override val lineHeight: TextUnit
            get() = 16.sp

        override val fontWeight: FontWeight
            get() = FontWeight.W400

        override val labelMargin: Dp
            get() = 8.dp
    }

    /**
     * Small shares Default's label typography, 12sp on 16sp lines at W400, and its 8dp
     * labelMargin; only size, iconSize and shape differ.
     */
    object Small : ZMFeatureButtonSize() {

        override val size: DpSize
            get() = DpSize(
                width = 44.dp,
                height = 44.dp
            )

        override val iconSize: DpSize
            get() = DpSize(
                width = 24.dp,
                height = 24.dp,
            )

        override val shape: Shape
            get() = RoundedCornerShape(11.dp)

        override val fontSize: TextUnit
            get() = 12.sp

        override val lineHeight: TextUnit
            get() = 16.sp

        override val fontWeight: FontWeight
            get() = FontWeight.W400

        override val labelMargin: Dp
            get() = 8.dp
    }
}

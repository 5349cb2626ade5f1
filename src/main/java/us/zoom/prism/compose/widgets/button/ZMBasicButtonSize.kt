/*
 * Holds fixed metrics for basic buttons in three sizes as a sealed hierarchy, so callers choose
 * one object and read all six values from it together. None of these getters is composable, so
 * they can be read outside composition. Each custom getter builds a fresh value on every read.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

sealed class ZMBasicButtonSize {

    abstract val minSize: DpSize

    abstract val contentPadding: PaddingValues

    abstract val shape: Shape

    abstract val fontSize: TextUnit

    abstract val lineHeight: TextUnit

    abstract val fontWeight: FontWeight

    object Large : ZMBasicButtonSize() {

        override val minSize: DpSize
            get() = DpSize(
                width = 48.dp,
                height = 48.dp
            )

        /**
         * Vertical padding is zero in every size, so padding adds nothing to the height; minSize
         * and the content set it.
         */
        override val contentPadding: PaddingValues
            get() = PaddingValues(horizontal = 24.dp, vertical = 0.dp)

        /**
         * In each size the corner radius is a quarter of the minimum height: 12 of 48 here, 10 of
         * 40 in Medium and 8 of 32 in Small.
         */
        override val shape: Shape
            get() = RoundedCornerShape(12.dp)

        override val fontSize: TextUnit
            get() = 16.sp

        override val lineHeight: TextUnit
            get() = 24.sp

        override val fontWeight: FontWeight
            get() = FontWeight.W600
    }

    object Medium : ZMBasicButtonSize() {

        override val minSize: DpSize
            get() = DpSize(
                width = 40.dp,
                height = 40.dp
            )

        override val contentPadding: PaddingValues
            get() = PaddingValues(horizontal = 16.dp, vertical = 0.dp)

        override val shape: Shape
            get() = RoundedCornerShape(10.dp)

        override val fontSize: TextUnit
            get() = 14.sp

        override val lineHeight: TextUnit
            get() = 20.sp

        override val fontWeight: FontWeight
            get() = FontWeight.W600
    }

    /**
     * Small keeps Medium's 14sp text on 20sp lines at weight W600; only its box, padding and
     * corner shrink.
     */
    object Small : ZMBasicButtonSize() {

        override val minSize: DpSize
            get() = DpSize(
                width = 32.dp,
                height = 32.dp,
            )

        override val contentPadding: PaddingValues
            get() = PaddingValues(horizontal = 12.dp, vertical = 0.dp)

        override val shape: Shape
            get() = RoundedCornerShape(8.dp)

        override val fontSize: TextUnit
            get() = 14.sp

        override val lineHeight: TextUnit
            get() = 20.sp

        override val fontWeight: FontWeight
            get() = FontWeight.W600
    }
}

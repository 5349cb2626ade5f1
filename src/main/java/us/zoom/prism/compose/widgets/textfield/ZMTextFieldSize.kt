/*
 * Defines text field size presets as singletons holding padding, corner shape, icon size, type
 * metrics and minimum height. zmTextFieldTextStyle reads fontSize, fontWeight and lineHeight from
 * the chosen preset. Each property is a getter, so it builds a fresh value on every read.
 */
package us.zoom.prism.compose.widgets.textfield

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Different sizes for a Text Field
 */
sealed class ZMTextFieldSize {
    abstract val contentPadding: PaddingValues
    abstract val shape: Shape
    abstract val iconSize: Dp
    abstract val fontSize: TextUnit
    abstract val lineHeight: TextUnit
    abstract val fontWeight: FontWeight
    /**
     * At the default font scale, minHeight equals vertical padding plus line height: Small is
     * 8+24+8 = 40dp and Large is 12+24+12 = 48dp.
     */
    abstract val minHeight: Dp

    object Small : ZMTextFieldSize() {
        override val contentPadding: PaddingValues get() = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
        override val shape: Shape get() = RoundedCornerShape(8.dp)
        override val iconSize: Dp get() = 20.dp
        override val fontSize: TextUnit get() = 16.sp
        override val lineHeight: TextUnit get() = 24.sp
        override val fontWeight: FontWeight get() = FontWeight.W400
        override val minHeight: Dp get() = 40.dp
    }

    /**
     * Large differs from Small only in vertical padding (12dp against 8dp), corner radius (10dp
     * against 8dp) and minimum height. Its font and icon values are the same.
     */
    object Large : ZMTextFieldSize() {
        override val contentPadding: PaddingValues get() = PaddingValues(horizontal = 16.dp, vertical = 12.dp)
        override val shape: Shape get() = RoundedCornerShape(10.dp)
        override val iconSize: Dp get() = 20.dp
        override val fontSize: TextUnit get() = 16.sp
        override val lineHeight: TextUnit get() = 24.sp
        override val fontWeight: FontWeight get() = FontWeight.W400
        override val minHeight: Dp get() = 48.dp
    }
}

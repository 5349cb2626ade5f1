/*
 * Maps a bottom sheet's four color roles to ZMPrismTheme tokens through a sealed set of
 * variations, of which Default is the only one here.
 */
package us.zoom.prism.compose.widgets.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import us.zoom.prism.compose.theme.ZMPrismTheme

sealed class ZMBottomSheetVariations {

    @get:Composable
    abstract val containerColor: Color

    @get:Composable
    abstract val sheetContainerColor: Color

    @get:Composable
    abstract val dragHandleColor: Color

    @get:Composable
    abstract val topBarContentColor: Color

    object Default : ZMBottomSheetVariations() {

        override val containerColor: Color
            @Composable
            get() = ZMPrismTheme.colors.bg_default

        override val sheetContainerColor: Color
            @Composable
            get() = ZMPrismTheme.colors.fill_default

        override val dragHandleColor: Color
            @Composable
            get() = ZMPrismTheme.colors.border_neutral

        override val topBarContentColor: Color
            @Composable
            get() = ZMPrismTheme.colors.text_stronger_neutral
    }
}

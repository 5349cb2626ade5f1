/*
 * Holds alert dialog container, title and text colours, each defaulting to transparent.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.ui.graphics.Color

class ZMAlertDialogColors(
    val containerColor: Color = Color.Transparent,
    val titleColor: Color = Color.Transparent,
    val textColor : Color = Color.Transparent,
)

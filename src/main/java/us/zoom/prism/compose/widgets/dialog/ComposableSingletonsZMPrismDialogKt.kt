/*
 * Holds one composable content lambda for a BoxScope: a large ZmBasicButton in the
 * DestructivePrimary variation with the text "Dialog Content". Modifier.align centres it in its
 * parent box, and its click handler does nothing.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import us.zoom.prism.compose.widgets.button.ZMBasicButtonSize
import us.zoom.prism.compose.widgets.button.ZMBasicButtonVariations
import us.zoom.prism.compose.widgets.button.ZmBasicButton

internal object `ComposableSingletons$ZMPrismDialogKt` {

    // Content placed inside ZMFullScreenDialog: a centered destructive button
    val `lambda-1`: @Composable BoxScope.() -> Unit = {
        ZmBasicButton(
            modifier = Modifier.align(Alignment.Center),
            size = ZMBasicButtonSize.Large,
            variation = ZMBasicButtonVariations.DestructivePrimary,
            text = "Dialog Content",
            onClick = {},
        )
    }
}

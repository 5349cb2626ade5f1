/*
 * Has the same body as ZMPrismTextFieldLambda4: the outlined mignifier icon at 20 dp, tinted with
 * fill_contrary_transparent, ready to pass to a slot.
 */
package us.zoom.prism.compose.widgets.textfield

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.icons.ZMPrismIcons
import us.zoom.prism.compose.icons.outlined.mignifier
import us.zoom.prism.compose.theme.ZMPrismTheme

/**
 * Silences the naming inspection for the capitalized property name.
 */
@Suppress("LocalVariableName")
internal val ZMPrismTextFieldLambda5: @Composable () -> Unit = @Composable {
    Icon(
        modifier = Modifier.size(20.dp),
        imageVector = ZMPrismIcons.Outlined.mignifier,
        tint = ZMPrismTheme.colors.fill_contrary_transparent,
        contentDescription = ""
    )
}

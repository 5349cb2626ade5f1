/*
 * Draws the outlined Mignifier vector from ZMPrismIcons as a 20dp Icon. Its tint is read from
 * ZMPrismTheme.colors.fill_contrary_transparent during composition, so the colour follows
 * whichever theme is active.
 */
package us.zoom.prism.compose.widgets.textfield

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.icons.ZMPrismIcons
import us.zoom.prism.compose.icons.outlined.Mignifier
import us.zoom.prism.compose.theme.ZMPrismTheme

internal val ZMPrismTextFieldLambda7: @Composable (() -> Unit) = {
    Icon(
        modifier = Modifier.size(20.dp),
        imageVector = ZMPrismIcons.Outlined.Mignifier,
        tint = ZMPrismTheme.colors.fill_contrary_transparent,
        contentDescription = ""
    )
}

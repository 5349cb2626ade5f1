/*
 * Draws one tappable medication list row from a prepared row state. It resolves the icon, the
 * optional tint, the title and the optional subtitle into platform values, then passes them to the
 * shared generic row.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.medication.screen.MedicationRowState

@Composable
fun MedicationRow(
    state: MedicationRowState,
    onClick: () -> Unit,
) {
    // The Modulate blend multiplies the icon's pixels by the tint, and a null iconColor leaves the
    // drawable in its own colours. The final positional true fills GenericListRow's next parameter
    // after subtitle.
    GenericListRow(
        modifier = Modifier.clickable { onClick() },
        leadingContent = {
            Image(
                painter = rememberDrawablePainter(drawable = state.icon.resolve()),
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                colorFilter = state.iconColor?.let { ColorFilter.tint(Color(it.resolve()), BlendMode.Modulate) },
            )
        },
        title = state.title.resolve(),
        subtitle = state.subtitle?.resolve(),
        true,
    )
}

package com.dranelio.pattern.compose.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * Tinted with the theme colour so the arrow follows light and dark themes. The null content
 * description marks it as decorative for accessibility.
 */
internal val arrowAccessory: @Composable() (RowScope.() -> Unit) =  { ->
    androidx.compose.foundation.Image(androidx.compose.ui.res.painterResource(R.drawable.card_accessory_arrow), null, colorFilter = androidx.compose.ui.graphics.ColorFilter.tint(PatternTheme.colors.onSurfaceEmphasisHigh))
}
/**
 * Shows the title-only, title-with-subtitle and enabled variants stacked, with dividers between
 * them.
 */
internal val genericListRowPreview: @Composable() (() -> Unit) =  { ->
    androidx.compose.foundation.layout.Column(modifier = androidx.compose.ui.Modifier, verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top, horizontalAlignment = androidx.compose.ui.Alignment.Start) {
      GenericListRow(
        title="Title"
      )
      androidx.compose.material.Divider()
      GenericListRow(
        title="Title",
        subtitle="Subtitle"
      )
      androidx.compose.material.Divider()
      GenericListRow(
        title="Title",
        subtitle="Subtitle",
        enabled=true
      )
    }
}

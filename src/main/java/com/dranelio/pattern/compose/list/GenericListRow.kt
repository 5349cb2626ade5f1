/*
 * Builds a themed list row: a full-width surface-coloured Row with a minimum height and padding,
 * holding an optional leading slot, a title and subtitle column, and an optional trailing slot.
 * The String overload wraps its texts in themed Text composables and passes them to the Boolean
 * overload. The Boolean overload turns showDisclosureIndicator into trailing arrow content and
 * passes that to the slot overload, which does all of the layout. The preview values and functions
 * below render these variants.
 */
package com.dranelio.pattern.compose.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * Draws the card_accessory_arrow drawable tinted with onSurfaceEmphasisHigh and gives it no
 * content description. Its RowScope receiver lets DisclosureIndicator call it from a trailing
 * slot.
 */
internal val arrowAccessory: @Composable() (RowScope.() -> Unit) =  { ->
    androidx.compose.foundation.Image(androidx.compose.ui.res.painterResource(R.drawable.card_accessory_arrow), null, colorFilter = androidx.compose.ui.graphics.ColorFilter.tint(PatternTheme.colors.onSurfaceEmphasisHigh))
}
/**
 * Shows the title-only, title-with-subtitle and disclosure-indicator variants stacked, with
 * dividers between them.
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
        showDisclosureIndicator=true
      )
    }
}

/**
 * trailingContent has no default, so a call without it goes to the showDisclosureIndicator
 * overload below.
 */
@Composable
public fun GenericListRow(
    modifier: Modifier = Modifier,
    leadingContent: (@Composable RowScope.() -> Unit)? = null,
    title: @Composable () -> Unit,
    subtitle: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable RowScope.() -> Unit)?,
) {
    // The caller's modifier comes first, and background is applied before padding so the surface
    // colour also fills the padded area. defaultMinSize only sets a floor, so taller content can
    // grow the row past listRowMinHeight.
    Row(
        modifier = modifier
            .background(color = PatternTheme.colors.surface)
            .fillMaxWidth()
            .defaultMinSize(minHeight = PatternTheme.metrics.size.listRowMinHeight)
            .padding(PatternTheme.metrics.margin.listRowContent),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading spacer is added only together with leading content, so a row without it
        // starts the title right at the padding.
        if (leadingContent != null) {
            leadingContent()
            Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
        }

        // weight(1f) gives the text column whatever width the leading and trailing content leave
        // over. Trailing content therefore stays at the end, and long text wraps instead of
        // pushing it out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            title()
            // The closelyRelatedContent gap is only inserted between title and subtitle, so a
            // title-only row has no empty space under it.
            if (subtitle != null) {
                Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.closelyRelatedContent.vertical))
                subtitle()
            }
        }

        // This spacer mirrors the leading one and is added only when trailing content exists.
        if (trailingContent != null) {
            Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
            trailingContent()
        }
    }
}

/**
 * Maps the flag to trailing content. With false, the slot overload gets null and adds no trailing
 * spacer.
 */
@Composable
public fun GenericListRow(
    modifier: Modifier = Modifier,
    leadingContent: (@Composable RowScope.() -> Unit)? = null,
    title: @Composable () -> Unit,
    subtitle: (@Composable () -> Unit)? = null,
    showDisclosureIndicator: Boolean = false,
) {
    GenericListRow(
        modifier = modifier,
        leadingContent = leadingContent,
        title = title,
        subtitle = subtitle,
        trailingContent = if (showDisclosureIndicator) {
            { DisclosureIndicator() }
        } else {
            null
        }
    )
}

/**
 * The title is set in body1 with high emphasis and the subtitle in caption with medium emphasis. A
 * null subtitle produces no lambda, so no subtitle spacer is added.
 */
@Composable
public fun GenericListRow(
    modifier: Modifier = Modifier,
    leadingContent: (@Composable RowScope.() -> Unit)? = null,
    title: String,
    subtitle: String? = null,
    showDisclosureIndicator: Boolean = false
) {
    GenericListRow(
        modifier = modifier,
        leadingContent = leadingContent,
        title = {
            Text(
                text = title,
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.body1
            )
        },
        subtitle = subtitle?.let {
            {
                Text(
                    text = subtitle,
                    color = PatternTheme.colors.onSurfaceEmphasisMedium,
                    style = PatternTheme.typography.caption,
                )
            }
        },
        showDisclosureIndicator = showDisclosureIndicator
    )
}

/**
 * The last row uses the slot overload with long texts and an X icon to show text wrapping beside
 * trailing content.
 */
@Preview
@Composable
private fun BasicListRowsPreview() = PatternTheme {
    Column {
        GenericListRow(title = "Title Text")
        GenericListRow(title = "Title Text", subtitle = "Subtitle text")
        GenericListRow(title = "Title Text", subtitle = "Subtitle text", showDisclosureIndicator = true)
        GenericListRow(
            title = { Text("Title only with trailing content that is too long") },
            subtitle = {
                Text("Subtitle text that is long enough to collide with the title text")
            },
            trailingContent = { XmarkImage() }
        )
    }
}

/**
 * Declared on RowScope so it can only be called inside a row's trailing or leading slot.
 */
@Composable
internal fun RowScope.DisclosureIndicator() = arrowAccessory()

@Composable
internal fun XmarkImage() {
    // Decorative close icon, with no content description, tinted like the arrow accessory.
    Icon(Icons.Filled.Close, contentDescription = null, tint = PatternTheme.colors.onSurfaceEmphasisHigh)
}

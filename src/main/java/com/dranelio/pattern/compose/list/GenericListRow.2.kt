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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.compose.theme.PatternTheme

@Composable
public fun GenericListRow(
    modifier: Modifier = Modifier,
    leadingContent: (@Composable RowScope.() -> Unit)? = null,
    title: @Composable () -> Unit,
    subtitle: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable RowScope.() -> Unit)? = null,
) {
    Row(
        modifier = modifier
            .background(color = PatternTheme.colors.surface)
            .fillMaxWidth()
            .defaultMinSize(minHeight = PatternTheme.metrics.size.listRowMinHeight)
            .padding(PatternTheme.metrics.margin.listRowContent),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each spacer is drawn only with its content, so a row without leading or trailing content
        // has no stray gap.
        if (leadingContent != null) {
            leadingContent()
            Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
        }

        // Weight makes the text column take only the width left after the leading and trailing
        // content are measured. A long title then wraps instead of pushing the trailing content
        // off the row, which the last preview row exercises.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            title()
            // A null subtitle also drops the vertical spacer, leaving the title alone at the top
            // of the column.
            if (subtitle != null) {
                Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.closelyRelatedContent.vertical))
                subtitle()
            }
        }

        if (trailingContent != null) {
            Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
            trailingContent()
        }
    }
}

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
            // Null rather than an empty lambda, so the row adds no trailing spacer.
            null
        }
    )
}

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

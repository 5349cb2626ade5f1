/*
 * Draws a selectable button whose look follows the checked flag. When checked it is filled with
 * the theme's primary color; otherwise it gets a 1 dp outline, and the icon tint and label color
 * switch to match. No state is held here: the caller passes checked, receives each toggle through
 * onCheckedChange, and must recompose with the new value for the look to change. Two previews show
 * the unchecked and checked forms side by side, with and without an icon.
 */
package com.dranelio.pattern.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.IconToggleButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * icon is a drawable resource id, or null for a text-only button; a null iconSize leaves the image
 * at its painter's own size.
 */
@Composable
fun ToggleButton(
    icon: Int?,
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    iconSize: Dp? = null,
    enabled: Boolean = true
) {
    // The fill or outline is chained onto the caller's modifier before the padding added below, so
    // it covers the padded area and the content sits inset within it.
    val selectedModifier = if (checked) {
        modifier
            .background(
                color = PatternTheme.colors.primary,
                shape = MaterialTheme.shapes.small
            )
    } else {
        modifier
            .border(
                border = BorderStroke(
                    1.dp,
                    PatternTheme.colors.onSurfaceEmphasisHigh
                ),
                shape = MaterialTheme.shapes.small
            )
    }

    // One color drives both the icon tint and the text, so both contrast with the fill or outline
    // of the current state.
    val contentColor = if (checked) {
        PatternTheme.colors.onPrimary
    } else {
        PatternTheme.colors.onSurfaceEmphasisHigh
    }

    IconToggleButton(
        modifier = selectedModifier
            .padding(8.dp),
        checked = checked,
        onCheckedChange = onCheckedChange,
        enabled = enabled
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The spacer sits inside this let block, so a text-only button has no gap above its
            // label.
            icon?.let {
                Image(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = if (iconSize != null) Modifier.size(iconSize) else Modifier,
                    colorFilter = ColorFilter.tint(contentColor)
                )
                Spacer(Modifier.height(PatternTheme.metrics.spacing.closelyRelatedContent.vertical))
            }
            Text(
                text = text,
                color = contentColor,
                style = PatternTheme.typography.button
            )
        }
    }
}

/**
 * Unchecked and checked buttons are placed in a row to compare both states.
 */
@Preview(showBackground = true)
@Composable
private fun ToggleButtonPreview() {
    PatternTheme {
        Row {
            ToggleButton(
                icon = R.drawable.ic_baseline_circle_24,
                text = "Text",
                checked = false,
                onCheckedChange = {},
                iconSize = 100.dp
            )
            ToggleButton(
                icon = R.drawable.ic_baseline_circle_24,
                text = "Text",
                checked = true,
                onCheckedChange = {},
                iconSize = 100.dp
            )
        }
    }
}

/**
 * iconSize of 100 dp has no effect here because icon is null and no image is drawn.
 */
@Preview(showBackground = true)
@Composable
private fun ToggleButtonTextPreview() {
    PatternTheme {
        Row {
            ToggleButton(
                icon = null,
                text = "Text",
                checked = false,
                onCheckedChange = {},
                iconSize = 100.dp
            )
            ToggleButton(
                icon = null,
                text = "Text",
                checked = true,
                onCheckedChange = {},
                iconSize = 100.dp
            )
        }
    }
}

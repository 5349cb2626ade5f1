/*
 * Draws a home-screen section header as a clickable row with the resolved title, an item-count
 * badge and an arrow that reflects the section's nullable collapsed flag. The composable keeps no
 * state of its own: taps go only to onClick, so a change of collapse state has to come back from
 * the caller as a new section. When collapsed is null the row has no shaded background, no badge
 * and no arrow. When the title is also blank, nothing is emitted at all. Four previews show an
 * empty collapsed section, collapsed sections with two and five items, and an expanded section
 * with two items.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.feature.home.ui.HomeSectionViewModel
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.StringResource

@Composable
fun HomeScreenContentSection(
    section: HomeSectionViewModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title is resolved here only for the blank check, and the Text below resolves it again.
    val title = section.title.resolve()
    // This flag has three states: true shades the row and shows the badge and arrow, false shows
    // only the flipped arrow, and null shows neither.
    val collapsed = section.collapsed

    // Nothing to show without a title or a collapse state
    if (title.isBlank() && collapsed == null) return

    // The modifiers are applied in this order: background, then clickable, then padding. This
    // makes both the shaded rounded area and the click target include the 8dp padding around the
    // content.
    Row(
        modifier = modifier
            .background(
                color = if (collapsed == true) {
                    PatternTheme.colors.surfaceSecondary
                }
                else {
                    Color.Transparent
                },
                shape = RoundedCornerShape(8.dp),
            )
            .clickable(onClick = onClick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1F) gives the title all the width the badge and arrow leave free, which pushes
        // those two to the row's end.
        Text(
            text = section.title.resolve(),
            modifier = Modifier
                .weight(1F),
            color = PatternTheme.colors.titleOnSurface,
            style = PatternTheme.typography.h7,
        )

        if (collapsed == true) {
            // The badge has a minimum width of 20dp, a height of 20dp and a 10dp corner radius, so
            // it is a circle at minimum width. Any count that needs more room stretches it into a
            // pill with 4dp of space at each side.
            Box(modifier = Modifier
                .widthIn(min = 20.dp)
                .height(20.dp)
                .background(
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                    shape = RoundedCornerShape(10.dp),
                )
                .padding(start = 4.dp, end = 4.dp)
            ) {
                // The badge shows section.items.size, so a collapsed section with no items shows
                // "0".
                Text(
                    text = section.items.size.toString(),
                    modifier = Modifier.align(Alignment.Center),
                    color = PatternTheme.colors.onPrimaryEmphasisHigh,
                    style = PatternTheme.typography.caption,
                    textAlign = TextAlign.Center,
                )
            }
        }

        // The arrow is drawn only when collapsed is non-null, and `it` is that Boolean value.
        collapsed?.let {
            Image(
                painter = painterResource(id = R.drawable.form_field_spinner_arrow),
                contentDescription = null,
                // Arrow is flipped vertically while expanded
                modifier = Modifier
                    .scale(1f, if (it) 1f else -1f),
                colorFilter = ColorFilter.tint(PatternTheme.colors.primary),
            )
        }
    }
}

/**
 * This preview shows a collapsed section with an empty item list, so the badge reads "0".
 */
@Preview(showBackground = true)
@Composable
private fun HomeScreenContentSectionPreview() {
    PatternTheme {
        HomeScreenContentSection(
            section = HomeSectionViewModel(
                id = "Preview",
                title = StringResource.forString("My Section"),
                items = emptyList(),
                collapsed = true,
            ),
            onClick = {},
        )
    }
}

/**
 * This preview shows a collapsed section with two items, so the badge reads "2".
 */
@Preview(showBackground = true)
@Composable
private fun HomeScreenContentSectionCollapsedPreview() {
    PatternTheme {
        HomeScreenContentSection(
            section = HomeSectionViewModel(
                id = "Preview",
                title = StringResource.forString("My Section"),
                items = listOf(
                    previewItem("Preview"),
                    previewItem("Preview"),
                ),
                collapsed = true,
            ),
            onClick = {},
        )
    }
}

/**
 * This preview shows a collapsed section with five items, so the badge reads "5".
 */
@Preview(showBackground = true)
@Composable
private fun HomeScreenContentSectionCollapsedManyPreview() {
    PatternTheme {
        HomeScreenContentSection(
            section = HomeSectionViewModel(
                id = "Preview",
                title = StringResource.forString("My Section"),
                items = listOf(
                    previewItem("Preview"),
                    previewItem("Preview"),
                    previewItem("Preview"),
                    previewItem("Preview"),
                    previewItem("Preview"),
                ),
                collapsed = true,
            ),
            onClick = {},
        )
    }
}

/**
 * This preview shows an expanded section: the background is transparent, there is no badge and the
 * arrow is flipped.
 */
@Preview(showBackground = true)
@Composable
private fun HomeScreenContentSectionExpandedPreview() {
    PatternTheme {
        HomeScreenContentSection(
            section = HomeSectionViewModel(
                id = "Preview",
                title = StringResource.forString("My Section"),
                items = listOf(
                    previewItem("Preview"),
                    previewItem("Preview"),
                ),
                collapsed = false,
            ),
            onClick = {},
        )
    }
}

/**
 * A bare notice, enough for the previews that only count a section's items.
 */
private fun previewItem(id: String): HomeItemViewModel = HomeItemViewModel.Notice(
    id = id,
    backgroundColor = ColorResource.forColor(0xFF2196F3.toInt()),
    icon = null,
    title = null,
    body = StringResource.forString("Preview"),
    clickAction = null,
)

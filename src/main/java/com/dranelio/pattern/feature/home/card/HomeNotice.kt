/*
 * Renders a home-screen notice as an elevated card, with an optional tinted icon, an optional
 * title and a body text in a row. Its background color comes from the item's color resource.
 * HomeNotice makes the whole card clickable only when the item carries a click action, and it
 * passes that action to the caller's onAction callback. The two previews show the card with and
 * without a title, each without an icon or an action.
 */
package com.dranelio.pattern.feature.home.card

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.feature.home.ui.HomeAction
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.StringResource

@Composable
fun HomeNotice(
    noticeItem: HomeItemViewModel.Notice,
    onAction: (action: HomeAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Kept in a local so that the clickable lambda forwards the same non-null action that the let
    // check saw.
    val noticeAction = noticeItem.clickAction
    // When clickAction is null the caller's modifier is used unchanged, so the card gets no click
    // handling or ripple. Otherwise clickable is chained onto the caller's modifier, so any size
    // or padding the caller passed still applies.
    val clickModifier = noticeAction?.let {
        modifier.clickable {
            onAction(noticeAction)
        }
    } ?: modifier

    // The resolved color resource value is wrapped in a Compose Color for the card background, so
    // a notice can set its own color instead of taking one from the theme.
    Card(
        backgroundColor = Color((noticeItem.backgroundColor.resolve())),
        elevation = 4.dp,
        modifier = clickModifier
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(PatternTheme.metrics.margin.listSectionCardContent),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and the spacer after it appear only together. A notice without an icon
            // therefore starts its text at the card's padding edge, with no empty gap.
            noticeItem.icon?.let { icon ->
                Image(
                    painter = rememberDrawablePainter(icon.resolve()),
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    colorFilter = ColorFilter.tint(color = PatternTheme.colors.onPrimaryEmphasisHigh)
                )
                Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
            }
            // weight(1f) gives this column all the width left after the icon. Long body text then
            // wraps inside the card instead of pushing past its edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The vertical spacer belongs to the title, so an untitled notice shows its body
                // at the top of the column with no gap above it.
                noticeItem.title?.let {
                    Text(
                        text = it.resolve(),
                        style = PatternTheme.typography.h7,
                        color = PatternTheme.colors.onPrimaryEmphasisHigh
                    )
                    Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
                }
                // The body is always shown, so every notice has at least this text even when both
                // the icon and the title are absent.
                Text(
                    text = noticeItem.body.resolve(),
                    style = PatternTheme.typography.body1,
                    color = PatternTheme.colors.onPrimaryEmphasisHigh
                )
            }
        }
    }
}

/**
 * Shows the titled layout. Icon and clickAction are null, so neither the icon branch nor the
 * clickable modifier is used here.
 */
@Preview
@Composable
private fun HomeNoticePreview() {
    PatternTheme {
        Surface {
            HomeNotice(
                noticeItem = HomeItemViewModel.Notice(
                    id = "notice",
                    title = StringResource.forString("Notice title"),
                    body = StringResource.forString("Notice body"),
                    backgroundColor = ColorResource.forColor(android.graphics.Color.BLUE),
                    icon = null,
                    clickAction = null
                ),
                onAction = {}
            )
        }
    }
}

/**
 * Shows the null-title branch, where the column holds only the body text.
 */
@Preview
@Composable
private fun HomeNoticeWithoutTitlePreview() {
    PatternTheme {
        Surface {
            HomeNotice(
                noticeItem = HomeItemViewModel.Notice(
                    id = "notice",
                    title = null,
                    body = StringResource.forString("Some notice text without any title"),
                    backgroundColor = ColorResource.forColor(android.graphics.Color.BLUE),
                    icon = null,
                    clickAction = null
                ),
                onAction = {}
            )
        }
    }
}

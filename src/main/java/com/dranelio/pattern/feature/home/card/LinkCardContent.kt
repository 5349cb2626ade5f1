/*
 * Renders a link card's content as a full-width column with optional body text, then the
 * underlined link text in the primary colour, then an optional caption subtitle. The link text can
 * be tapped only when the link carries an action, and a tap passes that action back through
 * onAction. Because the action type stays generic, the caller decides what an action means. The
 * two previews show the full layout and the layout with only the link.
 */
package com.dranelio.pattern.feature.home.card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.card.CardContentViewModel

@Composable
fun <Action> LinkCardContent(
    link: CardContentViewModel.Link<Action>,
    onAction: (Action) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // When text is null, both the text and the spacer after it are skipped, so the link text
        // sits at the top with no gap above it.
        link.text?.let { text ->
            Text(
                text = text.resolve(),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.body1,
            )
            // This gap appears only between body text and link text, never above a lone link.
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
        }
        Text(
            text = link.linkText.resolve(),
            // The link text is only clickable when the link has an action
            modifier = Modifier.let { modifier ->
                val linkAction = link.linkAction
                // Copying the property into a local val lets the null check smart-cast it to a
                // non-null Action for the lambda. With no action, the modifier passes through
                // unchanged, so the text still looks like a link but cannot be tapped.
                if (linkAction != null) {
                    // remember, keyed on onAction and linkAction, keeps the same click lambda
                    // across recompositions and builds a new one only when either key changes.
                    modifier.clickable(onClick = remember(onAction, linkAction) { { onAction(linkAction) } })
                } else modifier
            },
            color = PatternTheme.colors.primary,
            textDecoration = TextDecoration.Underline,
            style = PatternTheme.typography.body1,
        )
        // The subtitle follows the link text directly, with no spacer between them.
        link.subtitle?.let { subtitle ->
            Text(
                text = subtitle.resolve(),
                color = PatternTheme.colors.onSurfaceEmphasisMedium,
                style = PatternTheme.typography.caption,
            )
        }
    }
}

@Preview
@Composable
private fun LinkCardContentPreview() {
    PatternTheme {
        LinkCardContent(
            link = CardContentViewModel.Link(
                text = StringResource.forString("Plain Text"),
                linkText = StringResource.forString("Link Text"),
                subtitle = StringResource.forString("Subtitle"),
                linkAction = "ACTION"
            ),
            onAction = {},
        )
    }
}


/**
 * Covers null text and subtitle, leaving only the link text with no spacing around it.
 */
@Preview
@Composable
private fun LinkCardContentWithoutTextOrSubtitlePreview() {
    PatternTheme {
        LinkCardContent(
            link = CardContentViewModel.Link(
                text = null,
                linkText = StringResource.forString("Link Text"),
                subtitle = null,
                linkAction = "ACTION"
            ),
            onAction = {},
        )
    }
}

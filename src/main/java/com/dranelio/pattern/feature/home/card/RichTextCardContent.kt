/*
 * Renders a rich-text card body as one ClickableText, built from a styled string resolved into an
 * annotated string. A tap is reported as a character offset, and an annotation tagged with
 * RichTextCardContentLinkTag at that offset becomes a HomeAction.OpenLink that carries the
 * annotation's item. That action is sent to onAction. Flags on the view model can force
 * right-to-left direction or cap the text at eight lines with an ellipsis. The previews cover
 * plain, forced-RTL, long and height-limited text.
 */
package com.dranelio.pattern.feature.home.card

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.text.resolve
import com.dranelio.pattern.feature.home.HomeTheme

import health.pattern.mobile.core.feature.home.ui.HomeAction
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.card.CardContentViewModel

/**
 * Only annotations stored under this tag open a link when tapped; annotations under any other tag
 * are ignored by the click handler.
 */
const val RichTextCardContentLinkTag = "link"

@Composable
fun RichTextCardContent(text: CardContentViewModel.RichText, onAction: (HomeAction) -> Unit) {
    // The same resolved string is drawn and used as a remember key, so the click handler always
    // queries the annotations that are on screen.
    val string = text.text.resolve()
    // With limitedHeight, text beyond eight lines is cut and ends in an ellipsis. Otherwise
    // Int.MAX_VALUE sets no real cap, so the ellipsis never appears.
    ClickableText(
        text = string,
        modifier = Modifier.fillMaxWidth(),
        style = PatternTheme.typography.body1.copy(
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textDirection = if (text.forceRightToLeftText) {
                // Rtl forces right-to-left layout whatever characters the text starts with.
                TextDirection.Rtl
            } else {
                // Content lets the text's own characters pick the direction.
                TextDirection.Content
            },
        ),
        overflow = TextOverflow.Ellipsis,
        maxLines = if (text.limitedHeight) 8 else Int.MAX_VALUE,
        onClick = remember(string, onAction) {
            { offset ->
                string.getStringAnnotations(
                    tag = RichTextCardContentLinkTag,
                    start = offset,
                    end = offset
                ).firstOrNull()?.let {
                    // Querying from offset to offset returns annotations whose range covers the
                    // tapped character. For example, a link annotation spanning 12 until 28
                    // matches a tap at offset 14, and a tap at offset 5 finds nothing and does
                    // nothing. If annotations overlap, only the first one is used.
                    onAction(HomeAction.OpenLink(it.item))
                }
            }
        }
    )
}

@Preview
@Composable
private fun RichTextCardContentPreview() {
    PatternTheme {
        RichTextCardContent(
            text = CardContentViewModel.RichText(
                text = previewLinkText()
            ),
            onAction = {}
        )
    }
}

/**
 * Same text as the plain preview, but forced to lay out right to left.
 */
@Preview
@Composable
private fun RichTextCardContentForceRtlPreview() {
    PatternTheme {
        RichTextCardContent(
            text = CardContentViewModel.RichText(
                text = previewLinkText(),
                forceRightToLeftText = true
            ),
            onAction = {}
        )
    }
}

/**
 * limitedHeight is left unset, so the long text shows in full.
 */
@Preview
@Composable
private fun RichTextCardContentWithALotOfTextPreview() {
    PatternTheme {
        RichTextCardContent(
            text = CardContentViewModel.RichText(
                text = previewStyledString("Unfortunately, there's no way to predict when you'll find hundreds of people milling outside the Madison Square Garden on Seventh Avenue, elbow-to-elbow and nearly knee-to-knee. That happened, TMZ tells us, because all the people, inside and outside, were lined up awaiting those tickets, which went on sale at 10 a.m. You'll also only likely during this sovereign debt crisis happen across confused Galaxy Nexus and Apple Maps user standing in the middle of some random farmers field in Virginia while holding his smartphone in front of him as though he were a zombie searching for brains.")
            ),
            onAction = {}
        )
    }
}

/**
 * Same long text with limitedHeight set, so it stops at eight lines and ends in an ellipsis.
 */
@Preview
@Composable
private fun RichTextCardContentWithLimitedHeightPreview() {
    PatternTheme {
        RichTextCardContent(
            text = CardContentViewModel.RichText(
                text = previewStyledString("Unfortunately, there's no way to predict when you'll find hundreds of people milling outside the Madison Square Garden on Seventh Avenue, elbow-to-elbow and nearly knee-to-knee. That happened, TMZ tells us, because all the people, inside and outside, were lined up awaiting those tickets, which went on sale at 10 a.m. You'll also only likely during this sovereign debt crisis happen across confused Galaxy Nexus and Apple Maps user standing in the middle of some random farmers field in Virginia while holding his smartphone in front of him as though he were a zombie searching for brains."),
                limitedHeight = true
            ),
            onAction = {}
        )
    }
}

/**
 * Message-styled text with a link in the middle, the way message cards carry it.
 */
private fun previewLinkText() = DeclarativeStyledString(
    StringResource.forString("Before link <a href=\"https://example.com\">Here is the link</a> after link"),
    HomeTheme.typography.card.message.text,
    mapOf("a" to HomeTheme.typography.card.message.link),
)

/*
 * Renders one home-screen card as a Material Card and reports every tap through the single
 * onAction callback. A header row shows an optional icon, the title, an optional subtitle with a
 * status dot, and a trailing close button, arrow or plain spacer. Below the header come optional
 * typed content, drawn by a per-subtype renderer, and an optional banner. A corner marker and, for
 * inactive cards, a translucent overlay are stacked on top. The private previews build their
 * variants by copying basePreviewCardItem and nulling or adding single fields.
 */
package com.dranelio.pattern.feature.home.card

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.feature.home.ui.HomeAction
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.card.CardBannerViewModel
import health.pattern.mobile.core.ui.card.CardContentViewModel
import health.pattern.mobile.core.ui.card.CardViewModel

/**
 * Taps on the card body send card.clickAction and the close icon sends dismissAction, both through
 * onAction. Rich-text and link content also receive onAction, so they can emit actions of their
 * own.
 */
@Composable
fun HomeCard(
    cardItem: HomeItemViewModel.Card,
    onAction: (action: HomeAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Holds null when the card has no clickAction. In that case the modifier below adds no
    // clickable, so the card shows no ripple and ignores taps.
    val clickFn = cardItem.card.clickAction?.let { action -> { onAction(action) }}
    // Joining the caller's modifier with a plain Modifier in the non-clickable case keeps the
    // caller's modifier as it is.
    Card(
        modifier = modifier.then(if (clickFn != null) Modifier.clickable(onClick = clickFn) else Modifier),
        elevation = 4.dp,
    ) {
        // The Box lets the corner marker and the inactive overlay, declared after the Column, draw
        // over it. TopStart pins the marker to the top-left corner.
        Box(contentAlignment = Alignment.TopStart) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The row has no end padding; each trailing branch below adds its own spacer to
                // supply the right inset.
                Row(
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // With no icon, the title starts 16dp from the edge instead of 62dp (16 start
                    // + 30 icon + 16 padding).
                    cardItem.card.icon?.let { icon ->
                        Image(
                            painter = rememberDrawablePainter(drawable = icon.resolve()),
                            modifier = Modifier
                                .padding(end = 16.dp)
                                .size(30.dp),
                            contentDescription = null,
                        )
                    }

                    // weight(1f) takes all width left after the icon and trailing element, pushing
                    // them to the row's ends. The 30dp minimum height matches the icon size, so a
                    // one-line title is centred against it.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .defaultMinSize(minHeight = 30.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The title is always drawn; only the lines around it are optional.
                        Text(
                            modifier = Modifier,
                            text = cardItem.card.title.resolve(),
                            color = PatternTheme.colors.titleOnSurface,
                            style = PatternTheme.typography.h7,
                        )
                        // The status icon is drawn only inside this subtitle branch, so a card
                        // with a statusIcon but no subtitle shows neither.
                        cardItem.card.subtitle?.let { subtitle ->
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // statusIcon pairs an image with an optional colour. When the
                                // colour is null, colorFilter is null and the image keeps its own
                                // colours.
                                cardItem.card.statusIcon?.let { statusIcon ->
                                    Image(
                                        painter = rememberDrawablePainter(drawable = statusIcon.first.resolve()),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .padding(end = 5.dp)
                                            .size(10.dp),
                                        colorFilter = statusIcon.second?.let {
                                            // Color(Int) reads the resolved value as a packed ARGB
                                            // integer.
                                            ColorFilter.tint(color = Color(it.resolve()))
                                        },
                                    )
                                }
                                Text(
                                    modifier = Modifier,
                                    text = subtitle.resolve(),
                                    color = PatternTheme.colors.onSurfaceEmphasisMedium,
                                    style = PatternTheme.typography.caption,
                                )
                            }
                        }
                    }

                    // The trailing slot has a fixed priority: a close button if dismissAction is
                    // set, else an arrow if the card is active and clickable, else only a spacer.
                    // The let block ends with Spacer, which returns Unit, so the elvis branch runs
                    // only when dismissAction is null.
                    cardItem.dismissAction?.let { action ->
                        Icon(
                            painter = painterResource(id = R.drawable.ic_close_black_24dp),
                            tint = PatternTheme.colors.onSurfaceEmphasisHigh,
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .size(width = 36.dp, height = 30.dp)
                                .clickable { onAction(action) },
                        )
                        // After the close icon the end gap is 10dp, while both other branches use
                        // 16dp.
                        Spacer(modifier = Modifier.width(10.dp))
                    } ?: if (cardItem.card.active && cardItem.card.clickAction != null) {
                        // AppCompatResources.getDrawable needs a Context, which is read from the
                        // composition here.
                        val context = LocalContext.current
                        // This arrow only hints that the card can be tapped; the icon has no click
                        // handler of its own.
                        Icon(
                            painter = rememberDrawablePainter(drawable = AppCompatResources.getDrawable(context, R.drawable.card_accessory_arrow_on_surface)),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .size(16.dp),
                        )

                        Spacer(modifier = Modifier.width(16.dp))
                    } else {
                        // An inactive or non-clickable card with no dismissAction still gets the
                        // same 16dp right inset.
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }


                // Content is indented 62dp on the left, which lines it up under the title when a
                // 30dp icon is present.
                cardItem.card.content?.let { content ->
                    Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
                    Box(
                        modifier = Modifier.padding(start = 62.dp, end = 16.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Each content subtype maps to its own renderer. Only the RichText and
                        // Link branches pass onAction on.
                        when (content) {
                            is CardContentViewModel.Text -> {
                                TextCardContent(content)
                            }
                            is CardContentViewModel.RichText -> {
                                RichTextCardContent(content, onAction)
                            }
                            is CardContentViewModel.Link<*> -> {
                                // Links on a home card carry home actions, as the card's own do.
                                @Suppress("UNCHECKED_CAST")
                                LinkCardContent(content as CardContentViewModel.Link<HomeAction>, onAction)
                            }
                            is CardContentViewModel.SingleColumnData -> {
                                SingleColumnDataCardContent(content)
                            }
                            is CardContentViewModel.TwoColumnData -> {
                                TwoColumnDataCardContent(content)
                            }
                            is CardContentViewModel.ThreeColumnData -> {
                                ThreeColumnDataCardContent(content)
                            }
                            is CardContentViewModel.ProgressBar -> {
                                ProgressBarCardContent(content)
                            }
                            is CardContentViewModel.ItemList -> {
                                ItemListCardContent(content)
                            }
                            is CardContentViewModel.Image -> {
                                ImageCardContent(content)
                            }
                            is CardContentViewModel.YoutubeVideo -> {
                                YoutubeVideoCardContent(content)
                            }
                        }
                    }
                }
                // This bottom gap is added whether or not there is content, so a header-only card
                // still ends 16dp below its header.
                Spacer(modifier = Modifier.height(16.dp))
                // The banner is read from the content, so a card without content never shows one.
                // It sits outside the indented Box and spans the full card width.
                cardItem.card.content?.banner?.let { banner ->
                    Text(
                        modifier = Modifier
                            .background(Color(banner.backgroundColor.resolve()))
                            .fillMaxWidth()
                            .padding(4.dp),
                        text = banner.text.resolve(),
                        color = Color(banner.textColor.resolve()),
                        style = PatternTheme.typography.caption,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // The marker is declared after the Column, so it draws over the header's top-left
            // corner at 16dp.
            cardItem.card.cornerMarker?.let { cornerMarker ->
                Image(
                    modifier = Modifier.size(16.dp),
                    painter = rememberDrawablePainter(drawable = cornerMarker.resolve()),
                    contentDescription = null,
                )
            }

            // The overlay is declared last, so it covers the content and the corner marker.
            // matchParentSize sizes it to the Box without changing how the Box measures.
            if (!cardItem.card.active) {
                // copy(alpha = 0.5f) replaces whatever alpha the colour resource has, so the fade
                // strength is fixed here.
                Box(
                    modifier = Modifier
                        .background(colorResource(R.color.cardFadedOverlay).copy(alpha = 0.5f))
                        .matchParentSize()
                )
            }
        }
    }
}

/**
 * Without an icon, the title and subtitle move to the 16dp left edge, while any content would
 * still be indented 62dp.
 */
@Preview
@Composable
private fun HomeCardWithoutIconPreview() {
    PatternTheme {
        HomeCard(
            cardItem = basePreviewCardItem().copy(
                card = basePreviewCardItem().card.copy(icon = null),
            ),
            onAction = {},
        )
    }
}

/**
 * The base item has no content, so this shows just the header, the arrow and the bottom spacer.
 */
@Preview
@Composable
private fun HomeCardWithoutContentPreview() {
    PatternTheme {
        HomeCard(
            cardItem = basePreviewCardItem(),
            onAction = {},
        )
    }
}

/**
 * Both subtitle and statusIcon are cleared, leaving the title alone in the 30dp-minimum column.
 */
@Preview
@Composable
private fun HomeCardWithoutContentOrSubtitlePreview() {
    PatternTheme {
        HomeCard(
            cardItem = basePreviewCardItem().copy(
                card = basePreviewCardItem().card.copy(subtitle = null, statusIcon = null),
            ),
            onAction = {},
        )
    }
}

/**
 * Plain text content adds the related-content spacing and the 62dp-indented body under the header.
 */
@Preview
@Composable
private fun HomeCardWithContentPreview() {
    PatternTheme {
        HomeCard(
            cardItem = basePreviewCardItem(
                content = CardContentViewModel.Text(
                    text = StringResource.forString("Great! How are you feeling?"),
                ),
            ),
            onAction = {},
        )
    }
}

/**
 * With clickAction null, the card is neither clickable nor shows the arrow, and the trailing slot
 * falls to the 16dp spacer.
 */
@Preview
@Composable
private fun HomeCardActiveWithoutActionPreview() {
    PatternTheme {
        HomeCard(
            cardItem = basePreviewCardItem().copy(
                card = basePreviewCardItem().card.copy(clickAction = null),
            ),
            onAction = {},
        )
    }
}

/**
 * active = false triggers the faded overlay. clickAction is cleared too, so no arrow or tap
 * handling appears under it.
 */
@Preview
@Composable
private fun HomeCardInactivePreview() {
    PatternTheme {
        HomeCard(
            cardItem = basePreviewCardItem().copy(
                card = basePreviewCardItem().card.copy(active = false, clickAction = null),
            ),
            onAction = {},
        )
    }
}


/**
 * Adds a corner marker, drawn over the header's top-left corner, together with text content.
 */
@Preview
@Composable
private fun HomeCardOptionalPreview() {
    PatternTheme {
        HomeCard(
            cardItem = basePreviewCardItem().copy(
                id = "optional_card",
                card = basePreviewCardItem().card.copy(
                    cornerMarker = ImageResource.forDrawableId(R.drawable.card_optional_marker),
                    content = CardContentViewModel.Text(
                        text = StringResource.forString("Great! How are you feeling?"),
                    ),
                ),
            ),
            onAction = {},
        )
    }
}

/**
 * Setting dismissAction replaces the arrow with the close button, even though clickAction is still
 * set.
 */
@Preview
@Composable
private fun HomeCardDismissiblePreview() {
    PatternTheme {
        HomeCard(
            cardItem = basePreviewCardItem().copy(
                dismissAction = HomeAction.DismissMessage("note id"),
            ),
            onAction = {},
        )
    }
}

/**
 * The banner is attached to the content, so this preview must supply content for the banner to
 * appear.
 */
@Preview
@Composable
private fun HomeCardWithBannerPreview() {
    PatternTheme {
        HomeCard(
            cardItem = basePreviewCardItem(
                content = CardContentViewModel.Text(
                    text = StringResource.forString("Great! How are you feeling?"),
                    banner = CardBannerViewModel(
                        text = StringResource.forString("For study use only"),
                        textColor = ColorResource.forId(R.color.white100),
                        backgroundColor = ColorResource.forId(R.color.grey700)
                    ),
                ),
            ),
            onAction = {},
        )
    }
}

/**
 * Each call builds a fresh item. The previews call it twice inside copy, and both calls yield
 * equal values. Fields not set here, such as active, cornerMarker and dismissAction, keep the
 * model's defaults.
 */
private fun basePreviewCardItem(
    content: CardContentViewModel? = null,
) = HomeItemViewModel.Card(
    id = "card",
    card = CardViewModel(
        icon = ImageResource.forDrawableId(R.drawable.tracker_heartrate),
        title = StringResource.forString("Check Heart Rate"),
        subtitle = StringResource.forString("Failed 11:00 PM"),
        statusIcon = ImageResource.forDrawableId(R.drawable.filled_circle) to ColorResource.forId(R.color.taskFailed),
        content = content,
        clickAction = HomeAction.OpenGoals,
    ),
)

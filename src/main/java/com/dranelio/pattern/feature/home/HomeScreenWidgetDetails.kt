/*
 * Draws a full-screen overlay that explains a home-screen widget: optionally the widget itself, an
 * arrow pointing up at it, then a card with a title, an optional meter, a message and a dismiss
 * button. Tapping the tinted backdrop or the button calls onDismissClick. The widget and the card
 * slide in from opposite directions through the caller's AnimatedVisibilityScope, so the
 * composable must be called from inside an AnimatedVisibility content block. Three previews render
 * it with short text, with long text for scrolling, and with no widget.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.feature.home.widget.Meter
import com.dranelio.pattern.feature.home.widget.Widget
import health.pattern.mobile.core.feature.home.ui.HomeScreenWidgetState
import health.pattern.mobile.core.resource.StringResource

/**
 * widgetState may be null, and then neither the widget nor the arrow is drawn. state supplies the
 * card's title, message and optional meter. The caller's modifier sizes the backdrop.
 */
@Composable
fun HomeScreenWidgetDetails(
    widgetState: HomeScreenWidgetState?,
    state: HomeScreenWidgetState.Details,
    onDismissClick: () -> Unit,
    animatedVisibilityScope: AnimatedVisibilityScope,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // toBitmap takes pixel sizes, so the 30dp icon is converted with the current density; at
    // density 2.0 this gives 60 px square.
    val iconSize = with(density) {
        30.dp.roundToPx()
    }
    // Kept at 1f and negated on the arrow, which mirrors it vertically without resizing it.
    val scaleY = 1f
    // Remembered without keys, so the drawable is rasterised once while this call stays in the
    // composition, not on every recomposition. The !! makes composition throw if the drawable or
    // its bitmap comes back null.
    val arrowIcon = remember {
        ContextCompat.getDrawable(context, R.drawable.popup_selector_arrow)?.toBitmap(
            iconSize,
            iconSize
        )?.asImageBitmap()!!
    }

    // The clickable is on the backdrop, so a tap outside the button also dismisses through the
    // same callback as the button.
    Box(
        modifier = modifier
            .background(colorResource(R.color.overlayBackground))
            .clickable(onClick = onDismissClick)
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
        ) {
            // animateEnterExit is only available inside this scope, and it ties each child's slide
            // to the enter and exit of the enclosing AnimatedVisibility.
            with(animatedVisibilityScope) {
                if (widgetState != null) {
                    // The slide lambdas return pixel offsets, not dp. (0, -100) starts the widget
                    // 100 px above its resting place and sends it back up there on exit.
                    Widget(
                        state = widgetState,
                        modifier = Modifier
                            .size(200.dp)
                            .animateEnterExit(
                                enter = slideIn { IntOffset(0, -100) },
                                exit = slideOut { IntOffset(0, -100) }
                            )
                    )
                }
                // The callout slides the opposite way, from 100 px below, so the widget and card
                // separate vertically on exit. Its width matches the card's 300dp, which lets the
                // centred arrow line up over the card's middle.
                Column(
                    modifier = Modifier
                        .width(300.dp)
                        .padding(vertical = PatternTheme.metrics.margin.root.vertical)
                        .animateEnterExit(
                            enter = slideIn { IntOffset(0, 100) },
                            exit = slideOut { IntOffset(0, 100) }
                        )
                ) {
                    // The arrow is shown only when there is a widget for it to point at.
                    if (widgetState != null) {
                        // Arrow flipped vertically so it points up at the widget
                        Image(
                            bitmap = arrowIcon,
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .scale(scaleX = 1f, scaleY = -scaleY)
                        )
                    }
                    Card(
                        modifier = Modifier.width(300.dp),
                        backgroundColor = PatternTheme.colors.surface,
                        shape = RoundedCornerShape(CornerSize(16.dp))
                    ) {
                        // verticalScroll comes before padding, so the 16dp inset scrolls with the
                        // text. When the card is given less height than its content needs, the
                        // text scrolls inside the card.
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier
                                .fillMaxWidth()
                                .verticalScroll(rememberScrollState())
                                .padding(16.dp)
                        ) {
                            Text(
                                text = state.title.resolve(),
                                color = PatternTheme.colors.titleOnSurface,
                                style = PatternTheme.typography.h6,
                                textAlign = TextAlign.Center
                            )

                            // Copied to a local so the null check smart-casts it; a property read
                            // from another module's class cannot be narrowed directly.
                            val meter = state.meter
                            // A null meter drops both the meter and its leading spacer, so title
                            // and message keep one spacing step between them.
                            if (meter != null) {
                                Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
                                Meter(
                                    state = meter,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(70.dp)
                                )
                            }
                            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

                            Text(
                                text = state.message.resolve(),
                                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                                style = PatternTheme.typography.body1,
                                textAlign = TextAlign.Center
                            )

                            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

                            // Shares onDismissClick with the backdrop, so both ways of closing
                            // behave the same.
                            Button(
                                modifier = Modifier.fillMaxWidth(),
                                onClick = onDismissClick
                            ) {
                                Text(text = "GOT IT")
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A logo widget whose image has not loaded, standing in for any widget in the previews.
 */
private val FakeLoadingHomeScreenWidgetState = HomeScreenWidgetState.Logo(logoPath = null)

/**
 * Short title and message, no meter, with an unloaded logo standing in as the widget.
 * AnimatedVisibility(true) supplies the scope and starts visible, so the preview shows the settled
 * layout.
 */
@Preview(heightDp = 700)
@Composable
private fun HomeScreenWidgetDetailsPreview() {
    PatternTheme {
        Surface {
            val details = HomeScreenWidgetState.Details(
                title = StringResource.forString("Title"),
                message = StringResource.forString("Message"),
                meter = null
            )
            AnimatedVisibility(true) {
                HomeScreenWidgetDetails(
                    widgetState = FakeLoadingHomeScreenWidgetState,
                    state = details,
                    animatedVisibilityScope = this,
                    onDismissClick = {}
                )
            }
        }
    }
}

@Preview(heightDp = 700)
@Composable
private fun HomeScreenWidgetDetailsScrollingPreview() {
    PatternTheme {
        Surface {
            val details = HomeScreenWidgetState.Details(
                title = StringResource.forString("This is a scrolling long title to be sure"),
                message = StringResource.forString("This is a scrolling long message to be sure. This is a scrolling long message to be sure."),
                meter = null
            )
            AnimatedVisibility(true) {
                HomeScreenWidgetDetails(
                    widgetState = FakeLoadingHomeScreenWidgetState,
                    state = details,
                    animatedVisibilityScope = this,
                    onDismissClick = {}
                )
            }
        }
    }
}

@Preview(heightDp = 700)
@Composable
private fun HomeScreenWidgetDetailsNoWidgetPreview() {
    PatternTheme {
        Surface {
            val details = HomeScreenWidgetState.Details(
                title = StringResource.forString("Title"),
                message = StringResource.forString("Message"),
                meter = null
            )
            AnimatedVisibility(true) {
                HomeScreenWidgetDetails(
                    widgetState = null,
                    state = details,
                    animatedVisibilityScope = this,
                    onDismissClick = {}
                )
            }
        }
    }
}

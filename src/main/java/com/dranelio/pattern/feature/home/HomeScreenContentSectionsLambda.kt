/*
 * Renders HomeScreenContent in its sections state with a fixed, hand-built list, on the theme's
 * surface color, with zero padding and no-op callbacks. The first section has an empty title and
 * two notices: one with a title and an error-notice background, and one with no title on the
 * primary color. The second section holds two cards: one with no content and one with a
 * half-filled progress bar. Because every callback is empty, header collapse, scroll position,
 * item visibility, actions and section clicks change nothing on screen.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme

import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.feature.home.ui.HomeScreenContentState
import health.pattern.mobile.core.feature.home.ui.HomeSectionViewModel
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.card.CardContentViewModel
import health.pattern.mobile.core.ui.card.CardViewModel

internal val HomeScreenContentSectionsLambda = @Composable {
    // Surface-colored Box that aligns its child to the top-start corner; with no size modifier it
    // takes the size of HomeScreenContent.
    Box(
        modifier = Modifier
            .background(PatternTheme.colors.surface),
        contentAlignment = Alignment.TopStart,
    ) {
        // Unnamed null arguments follow the named ones in each notice, card and section, and an
        // unnamed false closes the Sections call. Kotlin accepts this only while every named
        // argument before them sits in its own parameter position, so these values bind by the
        // constructors' parameter order. The progress bar's 0.5 and its "50%" text are separate
        // values, not derived from each other, so changing one leaves the other unchanged. The
        // second notice passes title = null, while the first section passes an empty string,
        // covering both ways a missing title can arrive.
        HomeScreenContent(
            state = HomeScreenContentState.Sections(
                listOf(
                    HomeSectionViewModel(
                        id = "section1",
                        title = StringResource.forString(""),
                        items = listOf(
                            HomeItemViewModel.Notice(
                                id = "notice1",
                                backgroundColor = ColorResource.forId(R.color.cardErrorNoticeBackground),
                                icon = ImageResource.forDrawableId(R.drawable.ic_info_outline_black_24dp),
                                title = StringResource.forString("Notice title"),
                                body = StringResource.forString("Notice text"),
                                null,
                            ),
                            HomeItemViewModel.Notice(
                                id = "notice2",
                                backgroundColor = ColorResource.forId(R.color.primary),
                                icon = ImageResource.forDrawableId(R.drawable.ic_info_outline_black_24dp),
                                title = null,
                                body = StringResource.forString("Notice text"),
                                null,
                            ),
                        ),
                        null,
                    ),
                    HomeSectionViewModel(
                        id = "section2",
                        title = StringResource.forString("Section 2"),
                        items = listOf(
                            HomeItemViewModel.Card(
                                id = "card1",
                                card = CardViewModel(
                                    title = StringResource.forString("Check Weight"),
                                    icon = ImageResource.forDrawableId(R.drawable.tracker_weight),
                                    subtitle = StringResource.forString("Due by 11:00 AM"),
                                    content = null,
                                    clickAction = null,
                                ),
                                null,
                            ),
                            HomeItemViewModel.Card(
                                id = "card2",
                                card = CardViewModel(
                                    title = StringResource.forString("Record Fluid Intake"),
                                    icon = ImageResource.forDrawableId(R.drawable.tracker_fluid),
                                    subtitle = StringResource.forString("Due by 11:00 AM"),
                                    content = CardContentViewModel.ProgressBar(
                                        progress = 0.5,
                                        progressText = StringResource.forString("50%"),
                                        text = StringResource.forString("Fluid intake"),
                                    ),
                                    clickAction = null,
                                ),
                                null,
                            ),
                        ),
                        null,
                    ),
                ),
                false,
            ),
            contentPadding = PaddingValues(0.dp),
            onHeaderCollapsedChange = { },
            onIsAtTopChange = { },
            onItemAppear = { },
            onItemDisappear = { },
            onAction = { },
            onSectionClick = { },
        )
    }
}

/*
 * Draws the home screen's top header: an optional phase selector, a day selector, a status widget
 * with an optional pet name, and a compact phase and day label that appears when collapsed.
 * HomeScreenHeader builds one ConstraintSet from the state and the collapsed and widgetHidden
 * flags. It then passes that set, with the content lambda, to an animating ConstraintLayout, so
 * flipping collapsed moves the same children to new positions rather than swapping layouts.
 * Children are matched to constraints only through the layoutId strings, which must agree between
 * the ConstraintSet and the content. Selection changes and widget taps go back out through the
 * callbacks, and the header keeps no state of its own.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.layoutId
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.feature.home.widget.Widget
import health.pattern.mobile.core.feature.home.ui.HomeScreenHeaderState
import health.pattern.mobile.core.feature.home.ui.HomeScreenWidgetState
import health.pattern.mobile.core.resource.StringResource
import java.util.Locale

@Composable
fun HomeScreenHeader(
    state: HomeScreenHeaderState,
    collapsed: Boolean,
    widgetHidden: Boolean,
    onSelectedPhaseIndexChange: (Int) -> Unit,
    onSelectedDayIndexChange: (Int) -> Unit,
    onWidgetClick: () -> Unit
) {
    // Collapsed height takes priority; when expanded, a plan with at least one phase gets the
    // taller phased height to make room for the extra selector row.
    val headerHeight = if (collapsed) {
        dimensionResource(R.dimen.home_header_min_height)
    } else if (state.phases.isNotEmpty()) {
        dimensionResource(R.dimen.home_header_max_height_phased_plan)
    } else {
        dimensionResource(R.dimen.home_header_max_height)
    }
    // Fixed spacing used by the constraints below; the widget's end padding also serves as its
    // start margin when expanded.
    val widgetVisibilityPadding = 8.dp
    val widgetEndPadding = 18.dp
    val currentPhaseStartPadding = 18.dp
    val currentDayStartPadding = 18.dp

    val expandedPetNameFontSize = 26.sp
    val expandedPetNameBottomPadding = 8.dp
    val expandedPetNameBoxHeight = 42.dp
    val selectorItemHeight = 32.dp

    // Rebuilt only when the state or either flag changes; each new set makes the ConstraintLayout
    // animate from the old positions to the new ones.
    val constraintSet = remember(state, collapsed, widgetHidden) {
        ConstraintSet {
            val background = createRefFor("background")
            val phaseSelector = createRefFor("phaseSelector")
            val daySelector = createRefFor("daySelector")
            val widget = createRefFor("widget")
            val petName = createRefFor("petName")
            val currentPhase = createRefFor("currentPhase")
            val currentDay = createRefFor("currentDay")
            val divider = createRefFor("divider")

            // Shifts the selectors up out of view when collapsed
            val topMargin = if (collapsed) (-74).dp else 0.dp

            constrain(background) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end)

                width = Dimension.fillToConstraints
                height = Dimension.value(headerHeight)
            }
            constrain(phaseSelector) {
                start.linkTo(parent.start)
                top.linkTo(parent.top, margin = topMargin)
                end.linkTo(parent.end)
                height = Dimension.value(expandedPetNameBoxHeight)
            }
            // Hangs from the phase selector's bottom, so the negative top margin on the phase
            // selector pulls this row up out of view with it.
            constrain(daySelector) {
                top.linkTo(phaseSelector.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                height = Dimension.value(selectorItemHeight)
            }
            // The widget's height is whatever lies between its top link and the pet name's top, so
            // its size follows the surrounding rows rather than its own content.
            constrain(widget) {
                bottom.linkTo(petName.top)
                end.linkTo(parent.end, margin = widgetEndPadding)
                height = Dimension.fillToConstraints

                // Collapsed: a fixed 100dp box placed 8dp from the top and 18dp from the end.
                // Expanded: full width between 18dp side margins, starting 8dp below the day
                // selector.
                if (collapsed) {
                    top.linkTo(parent.top, margin = widgetVisibilityPadding)
                    width = Dimension.value(100.dp)
                } else {
                    top.linkTo(daySelector.bottom, margin = widgetVisibilityPadding)
                    start.linkTo(parent.start, margin = widgetEndPadding)
                    width = Dimension.fillToConstraints
                }
            }
            constrain(petName) {
                start.linkTo(parent.start)
                top.linkTo(widget.bottom)
                bottom.linkTo(parent.bottom, margin = expandedPetNameBottomPadding)
                end.linkTo(parent.end)
                // Zero height when collapsed hides the name while keeping the widget's bottom link
                // to it in place.
                height = if (collapsed) Dimension.value(0.dp) else Dimension.wrapContent
            }
            // The packed chain keeps the two labels stacked against each other and centred
            // vertically in the header.
            createVerticalChain(
                currentPhase,
                currentDay,
                chainStyle = ChainStyle.Packed
            )
            constrain(currentPhase) {
                top.linkTo(parent.top)
                bottom.linkTo(currentDay.top)
                // When expanded, the label's end is tied to the parent's start, which places it
                // just outside the left edge; collapsing brings it 18dp inside.
                if (collapsed) {
                    start.linkTo(parent.start, margin = currentPhaseStartPadding)
                } else {
                    end.linkTo(parent.start)
                }
            }
            constrain(currentDay) {
                top.linkTo(currentPhase.bottom)
                bottom.linkTo(parent.bottom)
                verticalChainWeight
                if (collapsed) {
                    start.linkTo(parent.start, margin = currentDayStartPadding)
                } else {
                    end.linkTo(parent.start)
                }
            }
            // Expanded forces zero height, so the divider shows only in the collapsed header.
            constrain(divider) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                if (!collapsed) {
                    height = Dimension.value(0.dp)
                }
            }
        }
    }

    val content = @Composable {
        // widgetHidden fades the background, widget and pet name to fully transparent but keeps
        // them in the layout, so no other child moves.
        val opacity = if (widgetHidden) 0.0f else 1.0f

        Box(
            modifier = Modifier
                .layoutId("background")
                .alpha(opacity)
                .background(color = PatternTheme.colors.surface)
        )

        // Selectors are emitted only for non-empty lists; items are upper-cased with Locale.ROOT
        // so the result does not depend on the device language.
        if (state.phases.isNotEmpty()) {
            val phases = state.phases.map { it.resolve().uppercase(Locale.ROOT) }
            HomeHorizontalSelector(
                items = phases,
                backgroundColor = PatternTheme.colors.primary,
                textColor = PatternTheme.colors.onPrimaryEmphasisHigh,
                selectedIndex = state.selectedPhaseIndex,
                onSelectedIndexChange = onSelectedPhaseIndexChange,
                modifier = Modifier.layoutId("phaseSelector")
            )
        }

        if (state.days.isNotEmpty()) {
            val days = state.days.map { it.resolve().uppercase(Locale.ROOT) }
            HomeHorizontalSelector(
                items = days,
                backgroundColor = PatternTheme.colors.surface,
                textColor = PatternTheme.colors.onSurfaceEmphasisHigh,
                selectedIndex = state.selectedDayIndex,
                onSelectedIndexChange = onSelectedDayIndexChange,
                modifier = Modifier.layoutId("daySelector")
            )
        }
        // The widget and the pet name share onWidgetClick, so tapping either one triggers the same
        // action.
        Widget(
            state = state.widget,
            modifier = Modifier
                .layoutId("widget")
                .alpha(opacity)
                .clickable(onClick = onWidgetClick)
        )

        (state.widget as? HomeScreenWidgetState.Pet)?.let { petItem ->
            val petName = petItem.name.resolve()
            // Only a Pet widget gets a name row. Dividing by fontScale cancels the user's font
            // scaling so the name keeps a fixed size: at fontScale 1.3, 26 / 1.3 = 20sp, which the
            // system scales back up to the size of 26sp at scale 1.0.
            val fontScale = LocalDensity.current.fontScale

            Text(
                text = petName,
                modifier = Modifier
                    .layoutId("petName")
                    .alpha(opacity)
                    .clickable(onClick = onWidgetClick),
                style = PatternTheme.typography.body1,
                fontSize = (expandedPetNameFontSize.value / fontScale).sp,
                color = PatternTheme.colors.onSurfaceEmphasisHigh
            )
        }

        // getOrNull drops the label when the selected index is outside the list, as in the
        // unphased previews, where selectedPhaseIndex is 1 but the list is empty. The phase label
        // keeps its original case, unlike the day label below.
        state.phases.getOrNull(state.selectedPhaseIndex)?.let { phaseResource ->
            Text(
                text = phaseResource.resolve(),
                modifier = Modifier.layoutId("currentPhase"),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.body1,
            )
        }

        // Upper-cased like the day selector's items, so the collapsed label matches the selected
        // item's text.
        state.days.getOrNull(state.selectedDayIndex)?.let { dayResource ->
            Text(
                text = dayResource.resolve().uppercase(Locale.ROOT),
                modifier = Modifier.layoutId("currentDay"),
                style = HomeTheme.selectorTextStyle(PatternTheme.colors.onSurfaceEmphasisHigh)
            )
        }

        Divider(
            modifier = Modifier.layoutId("divider"),
        )
    }

    // With animateChanges, each new constraintSet animates from the previous layout instead of
    // jumping.
    ConstraintLayout(
        constraintSet = constraintSet,
        animateChanges = true,
        content = content
    )
}

/**
 * Three days with the middle one selected. Phased adds two phases with the second selected;
 * unphased passes an empty list, so the header takes the unphased height and leaves out the phase
 * rows.
 */
private fun createPreviewState(phased: Boolean, widget: HomeScreenWidgetState): HomeScreenHeaderState {
    return HomeScreenHeaderState(
        phases = if (phased) listOf(StringResource.forString("Phase 1"), StringResource.forString("Phase 2")) else emptyList(),
        selectedPhaseIndex = 1,
        days = listOf(
            StringResource.forString("Yesterday"),
            StringResource.forString("Today"),
            StringResource.forString("Tomorrow"),
        ),
        selectedDayIndex = 1,
        widget = widget
    )
}

/**
 * Renders once for each widget state that WidgetPreviewProvider supplies; this one is unphased and
 * expanded.
 */
@Composable
@Preview
private fun HomeScreenHeaderPreview(
    @PreviewParameter(WidgetPreviewProvider::class) widget: HomeScreenWidgetState
) {
    PatternTheme {
        HomeScreenHeader(
            state = createPreviewState(false, widget),
            collapsed = false,
            widgetHidden = false,
            onSelectedPhaseIndexChange = {},
            onSelectedDayIndexChange = {},
            onWidgetClick = {},
        )
    }
}

/**
 * Unphased and collapsed: the selectors move out of view, and the compact phase and day labels and
 * the divider appear.
 */
@Composable
@Preview
private fun HomeScreenHeaderCollapsedPreview(
    @PreviewParameter(WidgetPreviewProvider::class) widget: HomeScreenWidgetState
) {
    PatternTheme {
        HomeScreenHeader(
            state = createPreviewState(false, widget),
            collapsed = true,
            widgetHidden = false,
            onSelectedPhaseIndexChange = {},
            onSelectedDayIndexChange = {},
            onWidgetClick = {},
        )
    }
}

/**
 * Phased and expanded, using the taller phased header height with both selector rows.
 */
@Composable
@Preview
private fun HomeScreenHeaderPhasedPreview(
    @PreviewParameter(WidgetPreviewProvider::class) widget: HomeScreenWidgetState
) {
    PatternTheme {
        HomeScreenHeader(
            state = createPreviewState(true, widget),
            collapsed = false,
            widgetHidden = false,
            onSelectedPhaseIndexChange = {},
            onSelectedDayIndexChange = {},
            onWidgetClick = {},
        )
    }
}

/**
 * Phased and collapsed, showing both the phase and day labels in the compact chain.
 */
@Composable
@Preview
private fun HomeScreenHeaderPhasedCollapsedPreview(
    @PreviewParameter(WidgetPreviewProvider::class) widget: HomeScreenWidgetState
) {
    PatternTheme {
        HomeScreenHeader(
            state = createPreviewState(true, widget),
            collapsed = true,
            widgetHidden = false,
            onSelectedPhaseIndexChange = {},
            onSelectedDayIndexChange = {},
            onWidgetClick = {},
        )
    }
}

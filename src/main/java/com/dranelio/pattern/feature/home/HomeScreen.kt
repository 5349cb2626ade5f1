/*
 * Builds the home screen as a column: an inflated plan header view, a weighted box where scrolling
 * content sits under an overlaid Compose header, and an inflated nav view, with a full-screen
 * widget details layer drawn over everything. Header and content state come from two view model
 * state flows, and scroll, item and action callbacks go back to the view model. Tapping the header
 * widget, or a header state asking for it, copies the widget and its details into local state and
 * sets a transition target to visible; dismissing sets it to false. Whether that layer is shown or
 * animating is reported to the caller to hide the ad hoc button.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.databinding.ViewHomeNavBinding
import com.dranelio.pattern.databinding.ViewHomePlanHeaderBinding
import health.pattern.mobile.core.feature.home.ui.HomeScreenWidgetState

@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    isAdHocButtonShown: Boolean,
    onShouldHideAdHocButtonChange: (Boolean) -> Unit,
) {
    // Written only by the content's onHeaderCollapsedChange and read by the header, so the
    // header's collapse follows the content's scrolling.
    var isHeaderCompact by remember { mutableStateOf(false) }
    val headerState by viewModel.headerState.stateFlow.collectAsState()
    val contentState by viewModel.contentState.stateFlow.collectAsState()

    // A MutableTransitionState keeps currentState true until the fade-out ends, so the overlay
    // stays composed while it animates away.
    val widgetDetailsVisibility = remember { MutableTransitionState(false) }
    var widgetToDisplay by remember { mutableStateOf<HomeScreenWidgetState?>(null) }
    var widgetDetailsToDisplay by remember { mutableStateOf<HomeScreenWidgetState.Details?>(null) }

    // True from the moment the target turns visible until the exit animation finishes, so the ad
    // hoc button stays hidden through both fades.
    val shouldHideAdHocButton by remember {
        derivedStateOf {
            widgetDetailsVisibility.currentState || widgetDetailsVisibility.targetState
        }
    }
    // Used as top content padding so the first item starts below the overlaid header; phased plans
    // reserve a taller header.
    val headerMaxHeight = if (headerState.phases.isNotEmpty()) {
        dimensionResource(R.dimen.home_header_max_height_phased_plan)
    } else {
        dimensionResource(R.dimen.home_header_max_height)
    }
    // The bottom padding leaves room for the ad hoc button only while the caller shows it.
    val bottomMargin = if (isAdHocButtonShown) {
        dimensionResource(R.dimen.home_ad_hoc_button_bottom_margin)
    } else {
        dimensionResource(R.dimen.home_section_last_footer_bottom_margin)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PatternTheme.colors.surface),
    ) {
        AndroidViewBinding(
            { inflater, parent, attachToParent ->
                ViewHomePlanHeaderBinding.inflate(inflater, parent, attachToParent)
            },
            modifier = Modifier.fillMaxWidth(),
        )
        Box(
            Modifier
                .weight(1f)
                .layout { measurable, constraints ->
                    // Let the content grow 20dp past the maximum height and shift it down by
                    // half of that before clipping.
                    val overlap = 20.dp.roundToPx()
                    // At density 2 the overlap is 40px, so with maxHeight 600 the child may
                    // measure up to 640px and is placed 20px lower; clipToBounds cuts whatever is
                    // drawn outside the box.
                    val placeable = measurable.measure(
                        constraints
                            .copy(maxHeight = constraints.maxHeight + overlap),
                    )
                    layout(placeable.width, placeable.height) {
                        placeable.place(0, overlap / 2)
                    }
                }
                .clipToBounds(),
        ) {
            // Composed before the header, so the header draws on top of the content.
            HomeScreenContent(
                state = contentState,
                contentPadding = PaddingValues(
                    top = headerMaxHeight,
                    bottom = bottomMargin,
                ),
                onHeaderCollapsedChange = { isHeaderCompact = it },
                onIsAtTopChange = { viewModel.isAtTop = it },
                onItemAppear = viewModel::onItemAppear,
                onItemDisappear = viewModel::onItemDisappear,
                onAction = viewModel::onAction,
                onSectionClick = viewModel::toggleSectionCollapsed,
            )
            // onWidgetClick copies the widget and its details at click time, so the overlay keeps
            // showing them even if header state changes while it is open.
            HomeScreenHeader(
                state = headerState,
                collapsed = isHeaderCompact,
                widgetHidden = shouldHideAdHocButton,
                onSelectedPhaseIndexChange = viewModel::onSelectedPhaseIndexChange,
                onSelectedDayIndexChange = viewModel::onSelectedDayIndexChange,
                onWidgetClick = {
                    widgetToDisplay = headerState.widget
                    widgetDetailsToDisplay = headerState.widgetDetails
                    widgetDetailsVisibility.targetState = true
                },
            )
        }
        AndroidViewBinding(
            { inflater, parent, attachToParent ->
                ViewHomeNavBinding.inflate(inflater, parent, attachToParent)
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }

    // If the copied details are null, the overlay is not composed at all, even when the transition
    // target is true.
    widgetDetailsToDisplay?.let {
        AnimatedVisibility(
            visibleState = widgetDetailsVisibility,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            HomeScreenWidgetDetails(
                widgetState = widgetToDisplay,
                state = it,
                onDismissClick = { widgetDetailsVisibility.targetState = false },
                animatedVisibilityScope = this,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }

    // Keyed on the flag, so it runs on first composition and on each change. It only opens the
    // overlay when the flag is true, and the flag turning false does not close it.
    LaunchedEffect(headerState.showWidgetDetailsAutomatically) {
        if (headerState.showWidgetDetailsAutomatically) {
            widgetToDisplay = headerState.widget
            widgetDetailsToDisplay = headerState.widgetDetails
            widgetDetailsVisibility.targetState = true
        }
    }
    // Reports every change of the derived value to the caller, including the initial false on
    // first composition.
    LaunchedEffect(shouldHideAdHocButton) {
        onShouldHideAdHocButtonChange(shouldHideAdHocButton)
    }
}

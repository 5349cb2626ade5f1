/*
 * Holds a shared composable that renders the log feeding screen with fixed sample data and
 * callbacks that do nothing. The state is read-only, with default regular and breast feeding data,
 * an empty error message, and no save or sent state.
 */
package com.dranelio.pattern.activity.feeding

import androidx.compose.runtime.Composable
import com.dranelio.pattern.R
import health.pattern.mobile.core.resource.StringResource

/**
 * The ten callbacks are passed by position, so each one's role follows LogFeedingScreen's
 * parameter order. Every callback ignores its arguments and returns nothing.
 */
internal val ComposableSingletonsLogFeedingScreenKt3: @Composable () -> Unit = {
    LogFeedingScreen(
        LogFeedingScreenState(
            iconRes = R.drawable.tracker_feeding,
            title = StringResource.forString("Log Individual Feeding"),
            activityDetails =
                listOf(
                    StringResource.forString("Feeding Amount: <s>100 mL</s>"),
                    StringResource.forString("Calories: <s>30 Kcal/oz</s>"),
                    StringResource.forString("Tube Flush Amount: <s>5 mL</s>"),
                    StringResource.forString("Notes: <s>notes go here!</s>"),
                ),
            isReadOnly = true,
            currentData = LogFeedingScreenState.DataState.RegularFeeding(),
            initialData = LogFeedingScreenState.DataState.RegularFeeding(),
            initialBreastFeedingData = LogFeedingScreenState.DataState.BreastFeeding(),
            errorMessage = "",
            saveState = null,
            sentState = null,
            isReplace = false,
            hasSedation = true,
        ),
        { _: FeedingDataType, _: Boolean -> },
        { _: FeedingDataType, _: String -> },
        { _: FeedingDataType -> },
        {},
        {},
        { _: String -> },
        {},
        {},
        {},
        {},
    )
}

/*
 * Keeps composable lambdas as object-held vals, so each one is created once and reused. One shows
 * the join button label, and one shows ScheduledVisitScreen with fixed sample state and callbacks
 * that do nothing.
 */
package com.dranelio.pattern.activity.visit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R

object ComposableSingletonsScheduledVisit {
    object ScheduledVisitScreenKt {
        /**
         * The RowScope receiver means this runs inside a row-scoped content slot. The label is
         * looked up from string resources during composition.
         */
        internal val lambda_1: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.button_join))
        }

        // Sample content for previewing the scheduled visit screen
        internal val lambda_2: @Composable () -> Unit = {
            ScheduledVisitScreen(
                state = ScheduledVisitScreenState(
                    "Visit Name",
                    "1:30 PM - 2:00 PM (starting in 2 min)\n\nwith Scheduler Name",
                    null
                ),
                onJoinClick = {},
                onDismissDialog = {}
            )
        }
    }
}

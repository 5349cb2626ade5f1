/*
 * Three private composables each render FeedingEditScreenContentPreview inside PatternTheme with a
 * fixed FeedingEditViewModel.State, varying the feeding type, secondary details and the hasEdits
 * and isEditable flags.
 */
package com.dranelio.pattern.activity.feeding

import androidx.compose.runtime.Composable
import com.dranelio.pattern.compose.theme.PatternTheme
import java.time.Instant

/**
 * Bottle feeding with one hydration entry of 5.0 ounces started 900 seconds (15 minutes) before
 * now, with hasEdits and isEditable both true.
 */
@Composable
private fun FeedingEditScreenContentFullyEditablePreview() {
    PatternTheme {
        FeedingEditScreenContentPreview(
            FeedingEditViewModel.State(
                type = Presets.FEEDING_BOTTLE,
                started = Instant.now(),
                secondaryFeedingDetails = listOf(
                    SecondaryFeedingDetails(
                        started = Instant.now().minusSeconds(900),
                        type = Presets.HYDRATION,
                        ounces = 5.0,
                    ),
                ),
                isNewActivity = false,
                hasEdits = true,
                isEditable = true,
            )
        )
    }
}

/**
 * Breast feeding with no secondary details, still editable but with hasEdits false.
 */
@Composable
private fun FeedingEditScreenContentSaveDisabledPreview() {
    PatternTheme {
        FeedingEditScreenContentPreview(
            FeedingEditViewModel.State(
                type = Presets.FEEDING_BREAST,
                started = Instant.now(),
                secondaryFeedingDetails = listOf(),
                isNewActivity = false,
                hasEdits = false,
                isEditable = true,
            )
        )
    }
}

/**
 * Identical to the previous state except that isEditable is false.
 */
@Composable
private fun FeedingEditScreenContentReadOnlyPreview() {
    PatternTheme {
        FeedingEditScreenContentPreview(
            FeedingEditViewModel.State(
                type = Presets.FEEDING_BREAST,
                started = Instant.now(),
                secondaryFeedingDetails = listOf(),
                isNewActivity = false,
                hasEdits = false,
                isEditable = false,
            )
        )
    }
}

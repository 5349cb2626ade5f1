/*
 * Keeps the next-button label and a sample partial completion screen as properties of one object,
 * built once on first use. The sample wraps plain strings with StringResource.forString instead of
 * resource ids, so it shows fixed text without string entries.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R
import health.pattern.mobile.core.exercise.screen.ExercisePartialCompletionScreenState
import health.pattern.mobile.core.resource.StringResource

internal object ComposableSingletonsExercisePartialCompletionScreenKt {
  /**
   * Next label for button row content, resolved from resources whenever it composes.
   */
  internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.next),
    )
  }

  /**
   * Sample with three types where indices 0 and 1, positions in exerciseTypes, start selected;
   * callbacks do nothing.
   */
  internal val lambda2: @Composable () -> Unit = {
    ExercisePartialCompletionScreen(
      state = ExercisePartialCompletionScreenState(
        exerciseTypes = listOf(
          StringResource.forString("Type 1"),
          StringResource.forString("Type 2"),
          StringResource.forString("Type 3")
        ),
        selectedExerciseTypeIndices = setOf(0, 1)
      ),
      onExerciseTypeClick = {},
      onNextClick = {},
    )
  }
}

/*
 * Holds composable content for the exercise instructions screen as properties of one object, so
 * each lambda is created once and the same instance is handed out on every use. Three blocks are
 * RowScope button labels that read string resources when they compose. The image-error block takes
 * the retry callback as its argument and places the retry label from lambda3 inside its button, so
 * it depends on that property. The last block renders a sample instructions screen in its loading
 * state with empty callbacks.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import health.pattern.mobile.core.exercise.screen.ExerciseInstructionsScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.resource.StringResource

internal object ComposableSingletonsExerciseInstructionsScreenKt {
  /**
   * Start label for button row content; stringResource resolves the text against the current
   * configuration each time it composes.
   */
  internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.start),
    )
  }

  /**
   * Skip label as button row content, resolved from resources the same way as the start label.
   */
  internal val lambda2: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.skip),
    )
  }

  /**
   * lambda4 uses this block as its OutlinedButton content, so editing it also changes the retry
   * button shown under the image error.
   */
  internal val lambda3: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.retry),
    )
  }

  // Shown when the exercise image fails to load, with a button to retry.
  internal val lambda4: @Composable ((() -> Unit)) -> Unit = { retry ->
    Text(
      text = stringResource(R.string.exercise_image_error),
      modifier = Modifier.fillMaxWidth(),
      color = PatternTheme.colors.onSurfaceEmphasisMedium,
      textAlign = TextAlign.Center,
      style = PatternTheme.typography.body1,
    )
    Spacer(
      modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical)
    )
    OutlinedButton(
      onClick = retry,
      modifier = Modifier.fillMaxWidth(),
      content = lambda3,
    )
  }

  /**
   * Sample with isLoading true, distance and pace null, contentId 0 and setsReps given as the pair
   * "2" to "10"; onBack and onRetry are empty, so pressing back or retry does nothing here.
   */
  internal val lambda5: @Composable () -> Unit = {
    ExerciseInstructionsScreen(
      state = ExerciseInstructionsScreenState(
        screenContext = ExerciseScreenContext.Individual(
          contentId = 0
        ),
        title = "Push Ups",
        exerciseInfo = StringResource.forString(text = "Exercise 1 of 2"),
        setsReps = "2" to "10",
        weight = StringResource.forString(text = "Light"),
        duration = StringResource.forString(text = "1hr 30min"),
        distance = null,
        pace = null,
        note = "These are personal notes",
        instructions = "These are instructions",
        isLoading = true
      ),
      onBack = {},
      onRetry = {},
    )
  }
}

/*
 * Holds a single composable block, built once as an object property, that shows the next string
 * resource as button row content.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R

internal object ComposableSingletonsExerciseSkipReasonScreenKt {
  internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.next),
    )
  }
}

/*
 * Keeps reusable composable lambdas for the still-experiencing question: yes and no button labels,
 * plus a sample screen that takes no state object.
 */
package com.dranelio.pattern.activity.afib

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R

/**
 * Shared composable lambdas for the "still experiencing" screen: button labels and a sample screen.
 */
object ComposableSingletonsAfibStillExperiencingScreenKt {
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.yes))
  }

  /**
   * The negative label comes from a screen-specific string resource.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.afib_still_experiencing_no))
  }

  /**
   * Both callbacks are empty, so the sample reacts to no taps.
   */
  internal val lambda_3: @Composable () -> Unit = {
    AfibStillExperiencingScreen(
      {},
      {},
    )
  }
}

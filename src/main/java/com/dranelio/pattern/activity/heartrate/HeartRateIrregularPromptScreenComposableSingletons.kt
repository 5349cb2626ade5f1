package com.dranelio.pattern.activity.heartrate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R

/**
 * Composable lambdas shared by the irregular rhythm prompt screen: the continue button label and the screen preview.
 */
object ComposableSingletonsHeartRateIrregularPromptScreenKt {
  //region Lambda Setup
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.uc_continue)
    )
  }

  /**
   * Preview state is a null first argument and true second, the same as the AFib prompt preview;
   * both actions are empty, so buttons do nothing here.
   */
  internal val `lambda-2`: @Composable () -> Unit = {
    //region Screen Preview
    HeartRateIrregularPromptScreen(
      HeartRateIrregularPromptScreenState(null, true),

      // actions
      { },
      { }
    )
    // endregion
  }
  //endregion
}

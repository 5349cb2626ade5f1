package com.dranelio.pattern.activity.heartrate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R

/**
 * Composable lambdas shared by the AFib prompt screen: the continue button label and the screen preview.
 */
object ComposableSingletonsHeartRateAfibPromptScreenKt {
  //region Lambda Setup
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.uc_continue)
    )
  }

  /**
   * Preview state is a null first argument and true second; both actions are empty lambdas, so
   * tapping does nothing in the preview.
   */
  internal val `lambda-2`: @Composable () -> Unit = {
    //region Screen Preview
    HeartRateAfibPromptScreen(
      HeartRateAfibPromptScreenState(null, true),

      // actions
      { },
      { }
    )
    //endregion
  }
  //endregion
}

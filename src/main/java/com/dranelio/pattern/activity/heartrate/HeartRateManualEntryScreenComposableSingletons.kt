package com.dranelio.pattern.activity.heartrate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R
import health.pattern.mobile.core.resource.StringResource

/**
 * Composable lambdas shared by the manual entry screen: the start timer and save button labels and the screen preview.
 */
object ComposableSingletonsHeartRateManualEntryScreenKt {
  //region Lambda Setup
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.hr_start_timer)
    )
  }

  /**
   * Reads the same R.string.save label as the beat count entry screen.
   */
  internal val `lambda-2`: @Composable RowScope.() -> Unit = {
    val buttonLabel: String = stringResource(R.string.save)

    Text(
      text = buttonLabel
    )
  }

  /**
   * Three empty actions, one more than the beat count preview; they are passed by position, so
   * reordering the screen's parameters means reordering these.
   */
  internal val `lambda-3`: @Composable () -> Unit = {
    //region Screen Preview
    HeartRateManualEntryScreen(
      HeartRateManualEntryScreenState(
        StringResource.forString("Enter your heart rate"),
        "90",
        StringResource.forString("Required"),
        true
      ),

      // actions
      { },
      { },
      { }
    )
    //endregion
  }
  //endregion
}

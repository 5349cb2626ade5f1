package com.dranelio.pattern.activity.heartrate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R
import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.Duration

/**
 * Composable lambdas shared by the timer screen: the reset timer button label and previews of each timer stage.
 */
object ComposableSingletonsHeartRateTimerScreenKt {
  //region Lambda Setup
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.hr_reset_timer)
    )
  }

  /**
   * Timer previews share a 10-second duration and differ only in state values. First stage: empty
   * text, find pulse prompt, third value 0.0f.
   */
  internal val `lambda-2`: @Composable () -> Unit = {
    //region Screen Preview
    HeartRateTimerScreen(
      HeartRateTimerScreenInitialState(
        "",
        StringResource.forId(R.string.hr_find_pulse),
        0.0f
      ),
      Duration.ofSeconds(10),

      // action
      { }
    )
    //endregion
  }

  /**
   * Countdown stage: text "3" with the get ready prompt, third value still 0.0f.
   */
  internal val `lambda-3`: @Composable () -> Unit = {
    //region Screen Preview
    HeartRateTimerScreen(
      HeartRateTimerScreenInitialState(
        "3",
        StringResource.forId(R.string.hr_get_ready),
        0.0f
      ),
      Duration.ofSeconds(10),

      // action
      { }
    )
    //endregion
  }

  /**
   * Counting stage: empty text and the start counting prompt, with the third value 0.5f, midway
   * between the other previews.
   */
  internal val `lambda-4`: @Composable () -> Unit = {
    //region Screen Preview
    HeartRateTimerScreen(
      HeartRateTimerScreenInitialState(
        "",
        StringResource.forId(R.string.hr_start_counting),
        0.5f
      ),
      Duration.ofSeconds(10),

      // action
      { }
    )
    //endregion
  }

  /**
   * Final stage: the stop prompt, with the third value at 1.0f, the largest any preview uses.
   */
  internal val `lambda-5`: @Composable () -> Unit = {
    //region Screen Preview
    HeartRateTimerScreen(
      HeartRateTimerScreenInitialState(
        "",
        StringResource.forId(R.string.hr_stop),
        1.0f
      ),
      Duration.ofSeconds(10),

      // action
      { }
    )
    //endregion
  }
  //endregion
}

package com.dranelio.pattern.activity.heartrate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R
import health.pattern.mobile.core.resource.StringResource

/**
 * Composable lambdas shared by the beat count entry screen: the save button label and the screen preview.
 */
object ComposableSingletonsHeartRateBeatCountEntryScreenKt {
  //region Lambda Setup
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    val buttonLabel: String = stringResource(R.string.save)

    Text(
      text = buttonLabel
    )
  }

  /**
   * Preview fills every state value at once, the text "12" plus literal "90" and "Error" strings,
   * so one render shows them together; both actions are empty.
   */
  internal val `lambda-2`: @Composable () -> Unit = {
    //region Screen Preview
    HeartRateBeatCountEntryScreen(
      HeartRateBeatCountEntryScreenState(
        "12",
        StringResource.forString("90"),
        StringResource.forString("Error"),
        true
      ),

      // actions
      { },
      { }
    )
    //endregion
  }
  //endregion
}

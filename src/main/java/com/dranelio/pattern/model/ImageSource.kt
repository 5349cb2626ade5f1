/*
 * Models an image's origin as either a local Uri or a remote Measurement, in a sealed parcelable
 * hierarchy that callers can match exhaustively.
 */
package com.dranelio.pattern.model

import android.net.Uri
import android.os.Parcelable
import com.dranelio.pattern.model.measurement.Measurement
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class ImageSource : Parcelable {
  @Parcelize
  data class Local(val uri: Uri) : ImageSource() {
  }

  @Parcelize
  data class Remote(val measurement: Measurement) : ImageSource() {
  }
}

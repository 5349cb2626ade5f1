package com.dranelio.pattern.surveys

import android.content.Context

import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.task.Task

import java.io.Serializable

/**
 * Handles the results of the surveys presented for a task.
 */
interface SurveyResultHandler : Serializable {

  /**
   * Called with the measurements collected from the surveys of the given task, if any.
   */
  fun handleSurveyResult(
    context: Context,
    task: Task?,
    measurements: List<Measurement>,
    completed: Boolean
  )
}

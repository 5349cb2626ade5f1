package com.dranelio.pattern.surveys

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.FragmentManager

import com.dranelio.pattern.fragment.SurveyWebViewFragment
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.survey.SurveyPosition
import com.dranelio.pattern.model.survey.TaskSurvey
import com.dranelio.pattern.persistence.parcel.ParcelableList
import com.dranelio.pattern.persistence.parcel.parcelabeListOf

import health.pattern.mobile.core.model.survey.SurveyPresentationMode

import kotlinx.parcelize.Parcelize

/**
 * Handles presentation of surveys on a task.
 */
interface TaskSurveyPresenter : SurveyWebViewFragment.Listener {
  /**
   * The fragment manager for performing survey fragment transactions.
   */
  val surveyFragmentManager: FragmentManager

  /**
   * Id of the view for surveys to be placed in.
   */
  val surveyFragmentContainerId: Int

  /**
   * Surveys to be presented.
   */
  val taskSurveys: List<TaskSurvey>

  override fun onSaveSurveyResults(
    href: String,
    completed: Boolean,
    measurements: List<Measurement>,
    readyForDismissal: Boolean
  ) {
    // Measurements build up across every survey of the task, pre and post alike, in the order they
    // were saved.
    surveyMeasurements = ParcelableList(surveyMeasurements + measurements)

    // Only a save that is ready for dismissal moves on: to the next survey of the current phase,
    // or to the end of that phase if none remain.
    if (readyForDismissal) {
      // With no phase in progress, measurements are kept but nothing advances.
      if (surveyState.presentation == null) return
      when (surveyState.presentation) {
        SurveyPresentation.Pre -> presentPreTaskSurveysIfNeeded()
        SurveyPresentation.Post -> presentPostTaskSurveysIfNeeded()
        null -> return
      }
    }
  }

  override fun onDiscardLocalSurveyResults() {}

  override fun onSaveLocalSurveyResults(measurements: List<Measurement>) {}

  /**
   * State of surveys.
   */
  var surveyState: SurveyState
  var surveyMeasurements: ParcelableList<Measurement>

  /**
   * Callback that the survey fragment has been removed from the container.
   */
  fun onPreTaskSurveysPresented() {}

  /**
   * Callback that the survey fragment has been removed from the container.
   */
  fun onPostTaskSurveysPresented() {}

  /**
   * Present pre-task surveys if they are pending.
   *
   * @return true is survey will be presented
   */
  fun presentPreTaskSurveysIfNeeded(): Boolean {
    val preSurveys = taskSurveys.filter { it.position.matches(SurveyPosition.pre) }
    // preIndex is the next unshown pre survey. With two pre surveys, calls at index 0 and 1
    // present them, and the call at index 2 ends the phase.
    if (surveyState.preIndex < preSurveys.size) {
      presentSurvey(preSurveys[surveyState.preIndex])
      surveyState.presentation = SurveyPresentation.Pre
      surveyState.preIndex++
      return true
    } else {
      // Presentation is cleared before the callback, so a later ready-for-dismissal save does not
      // re-enter this phase.
      surveyState.presentation = null
      removeSurvey()
      onPreTaskSurveysPresented()
    }
    return false
  }

  /**
   * Present post-task surveys if they are pending.
   *
   * @return true is survey will be presented
   */
  fun presentPostTaskSurveysIfNeeded(): Boolean {
    val postSurveys = taskSurveys.filter {
      // Surveys with no position are shown after the task.
      it.position.isOneOf(SurveyPosition.none, SurveyPosition.post)
    }
    if (surveyState.postIndex < postSurveys.size) {
      presentSurvey(postSurveys[surveyState.postIndex])
      surveyState.presentation = SurveyPresentation.Post
      surveyState.postIndex++
      return true
    } else {
      surveyState.presentation = null
      removeSurvey()
      onPostTaskSurveysPresented()
    }

    return false
  }

  /**
   * Save the state of the presenter in simple types.
   */
  fun saveSurveyState(outState: Bundle?) {
    if (outState == null) return

    // The Bundle and Intent paths use the same keys, so either can restore what the other saved.
    outState.putParcelable("TaskSurveyPresenter.surveyMeasurements", surveyMeasurements)
    outState.putParcelable("TaskSurveyPresenter.surveyState", surveyState)
  }

  /**
   * Restore the state of the presenter from simple types.
   */
  @Suppress("UNCHECKED_CAST")
  fun restoreSurveyState(state: Bundle) {
    // The typed overload is used only above TIRAMISU. TIRAMISU itself and older versions take the
    // deprecated call.
    surveyMeasurements = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
      state.getParcelable(
        "TaskSurveyPresenter.surveyMeasurements",
        ParcelableList::class.java
      ) as ParcelableList<Measurement>?
    } else {
      @Suppress("DEPRECATION")
      state.getParcelable("TaskSurveyPresenter.surveyMeasurements")
    } ?: parcelabeListOf()

    surveyState = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
      state.getParcelable(
        "TaskSurveyPresenter.surveyState",
        SurveyState::class.java
      )
    } else {
      @Suppress("DEPRECATION")
      state.getParcelable("TaskSurveyPresenter.surveyState")
    } ?: SurveyState()
  }

  /**
   * Save the state of the presenter in simple types.
   */
  fun putSurveyStateInIntent(intent: Intent) {
    intent.putExtra("TaskSurveyPresenter.surveyMeasurements", surveyMeasurements)
    intent.putExtra("TaskSurveyPresenter.surveyState", surveyState)
  }

  /**
   * Restore the state of the presenter from simple types.
   */
  @Suppress("UNCHECKED_CAST")
  fun restoreSurveyStateFromIntent(intent: Intent) {
    surveyMeasurements = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
      intent.getParcelableExtra(
        "TaskSurveyPresenter.surveyMeasurements",
        ParcelableList::class.java
      ) as ParcelableList<Measurement>?
    } else {
      @Suppress("DEPRECATION")
      intent.getParcelableExtra("TaskSurveyPresenter.surveyMeasurements")
    } ?: parcelabeListOf()

    surveyState = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
      intent.getParcelableExtra(
        "TaskSurveyPresenter.surveyState",
        SurveyState::class.java
      )
    } else {
      @Suppress("DEPRECATION")
      intent.getParcelableExtra("TaskSurveyPresenter.surveyState")
    } ?: SurveyState()
  }

  fun presentSurvey(survey: TaskSurvey) {
    // A survey without an href throws IllegalArgumentException here.
    val fragment = SurveyWebViewFragment.newInstance(
      requireNotNull(survey.survey.href),
      false,
      true,
      SurveyPresentationMode.Interactive,
      null,
      survey.required
    )
    // The fixed tag lets removeSurvey find this fragment. replace keeps at most one survey in the
    // container.
    surveyFragmentManager.beginTransaction()
      .replace(surveyFragmentContainerId, fragment, "SURVEY_WEB_VIEW_FRAGMENT")
      .commit()
  }

  fun removeSurvey() {
    // If no fragment has the tag, no transaction is made.
    val fragment = surveyFragmentManager.findFragmentByTag("SURVEY_WEB_VIEW_FRAGMENT")
    fragment?.let {
      surveyFragmentManager.beginTransaction().remove(it).commit()
    }
  }

  /**
   * Determines which surveys to display to the user.
   */
  enum class SurveyPresentation {
    Pre, Post
  }

  /**
   * Maintains state of the surveys. This is all the user progress on a survey that
   * needs to be preserved.
   */
  @Parcelize
  data class SurveyState(
    var presentation: SurveyPresentation? = null,
    var preIndex: Int = 0,
    var postIndex: Int = 0,
  ) : Parcelable
}

/*
 * Builds the Intent that opens a task's completion screen, or returns null when the task cannot or
 * must not be opened. createTaskCompletionIntentForTask runs its guards in order: a known task
 * type, the active group member's block on failed or expired tasks, then the active-or-tip check.
 * It then routes survey-based types to createSurveyTaskIntent and every other type through a fixed
 * table of activities. Any intent produced gets the task and its origin attached through
 * TaskCompletionData, plus new-task and clear-top flags. The only shared state is the injected
 * GroupMemberSync, which is read for the active member on each call.
 */
package com.dranelio.pattern.routing

import android.content.Context
import android.content.Intent

import com.dranelio.pattern.activity.MissionActivity
import com.dranelio.pattern.activity.SurveyWebViewActivity
import com.dranelio.pattern.activity.afib.AfibEpisodeActivity
import com.dranelio.pattern.activity.bloodglucose.BloodGlucoseEntryActivity
import com.dranelio.pattern.activity.bloodpressure.BloodPressureEntryActivity
import com.dranelio.pattern.activity.checklist.ChecklistCompletionActivity
import com.dranelio.pattern.activity.checkspo2.CheckSpO2Activity
import com.dranelio.pattern.activity.ecg.EcgInstructionsActivity
import com.dranelio.pattern.activity.email.EmailAddressVerificationActivity
import com.dranelio.pattern.activity.exercise.ExerciseActivity
import com.dranelio.pattern.activity.externalsurvey.TakeExternalSurveyActivity
import com.dranelio.pattern.activity.feeding.FeedingActivity
import com.dranelio.pattern.activity.fluidintake.FluidIntakeEntryActivity
import com.dranelio.pattern.activity.foodlogging.FoodLogActivity
import com.dranelio.pattern.activity.heartrate.HeartRateActivity
import com.dranelio.pattern.activity.journal.JournalEntryActivity
import com.dranelio.pattern.activity.medicalrecordregistration.MedicalRecordRegistrationActivity
import com.dranelio.pattern.activity.medication.MedicationEntryActivity
import com.dranelio.pattern.activity.medication.MultipleMedicationEntryActivity
import com.dranelio.pattern.activity.meditation.MeditationActivity
import com.dranelio.pattern.activity.payment.PaymentSetupActivity
import com.dranelio.pattern.activity.registration.RegistrationFormActivity
import com.dranelio.pattern.activity.sign.SignDocumentWebViewActivity
import com.dranelio.pattern.activity.sleep.SleepDurationActivity
import com.dranelio.pattern.activity.sleepgoals.SetSleepGoalsActivity
import com.dranelio.pattern.activity.sms.PhoneNumberVerificationTaskActivity
import com.dranelio.pattern.activity.tacrolimus.TacrolimusLevelEntryActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionData
import com.dranelio.pattern.activity.temperature.BodyTemperatureEntryActivity
import com.dranelio.pattern.activity.visit.ScheduledVisitActivity
import com.dranelio.pattern.activity.weight.WeightEntryActivity
import com.dranelio.pattern.analytics.AnalyticsLogger.TaskEventFromLocation
import com.dranelio.pattern.extension.isSurveyBased
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.surveys.TaskSurveyResultHandler

import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.survey.SurveyPresentationMode
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType

import java.io.Serializable

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Single instance per injection scope; its only field is the injected sync, so nothing is kept
 * between calls.
 */
@Singleton
class TaskRouter @Inject constructor(private val groupMemberSync: GroupMemberSync) {

    /**
     * Generates Java overloads that drop trailing defaults, so Java can call with just context,
     * task and from. Every refusal or unmatched type yields null, so callers must handle it.
     */
    @JvmOverloads // Java convenience methods.
    fun createTaskCompletionIntentForTask(
        context: Context,
        task: Task,
        from: TaskEventFromLocation,
        onlyIfActive: Boolean = true,
        argument: Serializable? = null,
    ): Intent? {


        // knownOrNull gives null for a type string outside the known set; the raw value is logged
        // and no intent is built.
        val taskType = task.type.knownOrNull
        if (taskType == null) {
            defaultLogger?.log(
                    this,
                    LogLevel.Warn,
                    "Attempted to create intent for unknown task type: ${task.type.rawValue}"
            )
            return null
        }

        // Failed or expired tasks are refused only when an active group member exists and has
        // preventFailedTaskCompletion; with no active member the task goes on to the next check.
        if (task.status.isOneOf(TaskStatus.failed, TaskStatus.expired)) {
            groupMemberSync.activeGroupMember?.let {
                if (it.hasFeature(UserFeature.preventFailedTaskCompletion)) {
                    defaultLogger?.log(this, LogLevel.Warn, "Attempted to create intent for failed task, but the settings for the currently active group member prevent it")
                    // Because let is inline, this return leaves the whole function, not just the
                    // lambda.
                    return null
                }
            }
        }

        // With onlyIfActive true, the default, an inactive task is refused unless it is a tip, so
        // an inactive tip still opens. Passing false skips only this check, not the failed-task
        // check.
        if (onlyIfActive && !task.isActive && !task.isTip) {
            defaultLogger?.log(this, LogLevel.Warn, "Attempted to create intent for inactive task")
            return null
        }

        // Survey-based types are tested first and never reach the per-type table.
        val taskCompletionIntent: Intent? = when {
            taskType.isSurveyBased -> {
                // argument is read only here, as a presentation mode; null or any other type falls
                // back to Interactive, and non-survey tasks ignore it.
                val presentationMode = argument as? SurveyPresentationMode
                createSurveyTaskIntent(context, task, from, presentationMode ?: SurveyPresentationMode.Interactive)
            }
            else -> when (taskType) {
                TaskType.checkWeight -> Intent(context, WeightEntryActivity::class.java)
                TaskType.takeMeds -> Intent(context, MedicationEntryActivity::class.java)
                TaskType.takeMultipleMeds -> Intent(context, MultipleMedicationEntryActivity::class.java)
                TaskType.completeMission -> Intent(context, MissionActivity::class.java)
                TaskType.completeChecklist -> Intent(context, ChecklistCompletionActivity::class.java)
                TaskType.checkBP -> Intent(context, BloodPressureEntryActivity::class.java)
                TaskType.checkHR -> Intent(context, HeartRateActivity::class.java)
                TaskType.logAfibEpisode -> Intent(context, AfibEpisodeActivity::class.java)
                TaskType.checkBG -> Intent(context, BloodGlucoseEntryActivity::class.java)
                TaskType.recordSleep -> Intent(context, SleepDurationActivity::class.java)
                TaskType.doMultipleExercises -> Intent(context, ExerciseActivity::class.java)
                TaskType.takeECG -> Intent(context, EcgInstructionsActivity::class.java)
                TaskType.takeTemperature -> Intent(context, BodyTemperatureEntryActivity::class.java)
                TaskType.recordFluidIntake -> Intent(context, FluidIntakeEntryActivity::class.java)
                TaskType.checkTacrolimusLevel -> Intent(context, TacrolimusLevelEntryActivity::class.java)
                TaskType.recordJournalEntry -> Intent(context, JournalEntryActivity::class.java)
                TaskType.logFood -> Intent(context, FoodLogActivity::class.java)
                TaskType.verifyPhoneNumber -> Intent(context, PhoneNumberVerificationTaskActivity::class.java)
                TaskType.verifyEmailAddress -> Intent(context, EmailAddressVerificationActivity::class.java)
                TaskType.signDocument -> Intent(context, SignDocumentWebViewActivity::class.java)
                TaskType.meditate -> Intent(context, MeditationActivity::class.java)
                TaskType.setUpPayment -> Intent(context, PaymentSetupActivity::class.java)
                // Registration alone is built through the activity's own newIntent factory rather
                // than a plain class intent.
                TaskType.register -> RegistrationFormActivity.newIntent(context, null, false, true)
                TaskType.checkSpO2 -> Intent(context, CheckSpO2Activity::class.java)
                TaskType.logFeeding -> Intent(context, FeedingActivity::class.java)
                TaskType.setSleepGoals -> Intent(context, SetSleepGoalsActivity::class.java)
                TaskType.scheduledVisit -> Intent(context, ScheduledVisitActivity::class.java)
                TaskType.takeExternalSurvey -> Intent(context, TakeExternalSurveyActivity::class.java)
                TaskType.medicalRecordRegistration -> Intent(context, MedicalRecordRegistrationActivity::class.java)
                else -> null
            }
        }
        // A known type missing from the table, or a survey without an href, reaches here as null
        // and is returned untouched.
        if (taskCompletionIntent != null) {
            // Stores the task and the location it was opened from in the intent through
            // TaskCompletionData.
            TaskCompletionData.putInIntent(taskCompletionIntent, task, from)
            // NEW_TASK lets the intent start from a non-activity context; CLEAR_TOP closes
            // activities above an existing instance of the target instead of stacking a new one.
            taskCompletionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        return taskCompletionIntent
    }

    /**
     * Opens the task's first unspecified-position survey in SurveyWebViewActivity, or returns null
     * if that survey or its href is missing.
     */
    private fun createSurveyTaskIntent(
            context: Context,
            task: Task,
            from: TaskEventFromLocation,
            presentationMode: SurveyPresentationMode
    ): Intent? {
        var taskCompletionIntent: Intent? = null
        task.firstUnspecifiedPositionSurvey?.survey?.href?.let { surveyHref ->
            val resultHandler = if (presentationMode == SurveyPresentationMode.Interactive) {
                TaskSurveyResultHandler(TaskStatus.completed, from)
            } else {
                null
            }
            taskCompletionIntent = SurveyWebViewActivity.newIntent(context, surveyHref, true, false,
                    presentationMode, resultHandler)
        }
        return taskCompletionIntent
    }
}

/*
 * Hosts a web survey fragment full screen or as a read-only view, and keeps a task's locally saved
 * survey answers in step with what the survey reports. onCreate reads the intent extras on first
 * creation and seeds the fragment with whichever saved results are newest. The fragment then calls
 * back through the Listener methods to save, discard or submit results. In the background, onPause
 * builds a reminder token, onStop schedules it unless the survey finished, and onStart or a
 * finishing onDestroy cancels it.
 */
package com.dranelio.pattern.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.bundler.SerializableBundler
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.state
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity
import com.dranelio.pattern.fragment.SurveyWebViewFragment
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.notification.NotificationBuilder
import com.dranelio.pattern.notification.NotificationScheduler
import com.dranelio.pattern.notification.NotificationScheduler.ScheduledNotificationToken
import com.dranelio.pattern.security.PinCodeSkippable
import com.dranelio.pattern.surveys.SurveyResultHandler
import health.pattern.mobile.core.model.survey.SurveyPresentationMode
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import org.threeten.bp.Instant

class SurveyWebViewActivity : TaskCompletionActivity(), SurveyWebViewFragment.Listener, PinCodeSkippable {

    companion object {
        /**
         * Builds the launch intent. The presentation mode and the result handler are read back
         * with getSerializableExtra, so both must be Serializable. A null handler simply leaves
         * the handler unset.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            surveyHref: String,
            savePartialResults: Boolean,
            adHocTasksSkipCompletionDialog: Boolean,
            presentationMode: SurveyPresentationMode,
            resultHandler: SurveyResultHandler?
        ) = Intent(context, SurveyWebViewActivity::class.java).apply {
            putExtra(EXTRA_SURVEY_HREF, surveyHref)
            putExtra(EXTRA_SAVE_PARTIAL_RESULTS, savePartialResults)
            putExtra(EXTRA_AD_HOC_TASKS_SKIP_COMPLETION_DIALOG, adHocTasksSkipCompletionDialog)
            putExtra(EXTRA_PRESENTATION_MODE, presentationMode)
            putExtra(EXTRA_SURVEY_RESULT_HANDLER, resultHandler)
        }

        private const val SURVEY_WEBVIEW_FRAGMENT_TAG = "SurveyWebViewFragment"

        /**
         * Keys are prefixed with the fully qualified class name so they cannot collide with extras
         * added by other components.
         */
        private val EXTRA_SURVEY_HREF: String = SurveyWebViewActivity::class.qualifiedName!! + ".EXTRA_SURVEY_HREF"
        private val EXTRA_SURVEY_RESULT_HANDLER: String = SurveyWebViewActivity::class.qualifiedName!! + ".EXTRA_SURVEY_RESULT_HANDLER"
        private val EXTRA_SAVE_PARTIAL_RESULTS: String = SurveyWebViewActivity::class.qualifiedName!! + ".EXTRA_SAVE_PARTIAL_RESULTS"
        private val EXTRA_AD_HOC_TASKS_SKIP_COMPLETION_DIALOG: String = SurveyWebViewActivity::class.qualifiedName!! + ".EXTRA_AD_HOC_TASKS_SKIP_COMPLETION_DIALOG"
        private val EXTRA_PRESENTATION_MODE: String = SurveyWebViewActivity::class.qualifiedName!! + ".EXTRA_PRESENTATION_MODE"

        /**
         * The reminder fires 15 seconds after the pause that created it.
         */
        private val COMPLETION_REMINDER_DELAY: Duration = Duration.ofSeconds(15)
    }

    @Inject
    internal lateinit var notificationScheduler: NotificationScheduler

    /**
     * Properties declared with state or nullableState are written into the Bundle by
     * saveInstanceState in onSaveInstanceState. The plain surveyIsDone field is not saved and
     * starts as false after recreation.
     */
    private var surveyHref: String? by nullableState(null)
    private var surveyIsDone: Boolean = false
    private var surveyResultHandler: SurveyResultHandler? by nullableState(SerializableBundler<SurveyResultHandler>(), null, null)
    private var isForEmergencyMode by state(false)
    private var savePartialResults by state(false)
    private var adHocTasksSkipCompletionDialog: Boolean by state(false)
    private var presentationMode: SurveyPresentationMode by state(SerializableBundler<SurveyPresentationMode>(), SurveyPresentationMode.Interactive)
    /**
     * Created in onPause and scheduled in onStop. It is cancelled and nulled in onStart, or in
     * onDestroy when finishing. It is parcelled so a scheduled reminder can still be cancelled
     * after the activity is recreated.
     */
    private var scheduledNotificationToken: ScheduledNotificationToken? by nullableState(
        initialValue = null, bundler = ParcelableBundler<ScheduledNotificationToken>()
    )

    override val isTaskRequired: Boolean = false

    /* Activity Methods */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the superclass already finished the activity during its onCreate, all setup is
        // skipped.
        if (isFinishing) { return }

        Application.instance.coreComponent.inject(this)

        setContentView(R.layout.activity_survey_webview)
        analyticsLogger.logOpenActivity(this)

        val intent = intent
        // Extras are read only on first creation. After recreation the state-backed properties are
        // expected to hold the saved values instead.
        if (savedInstanceState == null && intent != null) {
            surveyHref = intent.getStringExtra(EXTRA_SURVEY_HREF)
            savePartialResults = intent.getBooleanExtra(EXTRA_SAVE_PARTIAL_RESULTS, false)
            adHocTasksSkipCompletionDialog = intent.getBooleanExtra(EXTRA_AD_HOC_TASKS_SKIP_COMPLETION_DIALOG, false)
            // The check is strictly greater than TIRAMISU, so TIRAMISU itself takes the deprecated
            // path. A missing or mistyped extra falls back to Interactive.
            presentationMode = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(EXTRA_PRESENTATION_MODE, SurveyPresentationMode::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(EXTRA_PRESENTATION_MODE) as? SurveyPresentationMode
            } ?: SurveyPresentationMode.Interactive
            surveyResultHandler = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(EXTRA_SURVEY_RESULT_HANDLER, SurveyResultHandler::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(EXTRA_SURVEY_RESULT_HANDLER) as? SurveyResultHandler
            }
        }

        // Throws IllegalArgumentException when neither the intent nor saved state supplied an
        // href.
        val surveyHref = requireNotNull(surveyHref) { "SurveyWebViewActivity created without a survey HREF" }
        val task = nonRequiredTask
        // Use the local results unless the task's measurements are more recent
        val measurements = task?.measurements ?: emptyList()
        val localSurveyResults = task
            ?.surveys
            ?.firstOrNull { it.survey.href == surveyHref }
            ?.localResults
            ?: emptyList()
        // With both lists empty, null is passed, so the fragment gets no partial results.
        // Otherwise the list with the latest end time wins. For example, task measurements ending
        // 10:05 beat local results ending 10:03. A tie, or results without end times (both
        // becoming Instant.MIN), goes to the local results, because isAfter is strict.
        val resultsToShow = if (measurements.isEmpty() && localSurveyResults.isEmpty()) {
            null
        } else {
            val taskResultEndTime = measurements
                .mapNotNull(Measurement::endTime)
                .maxOrNull() ?: Instant.MIN

            val localEndTime = localSurveyResults
                .mapNotNull(Measurement::endTime)
                .maxOrNull() ?: Instant.MIN

            if (taskResultEndTime.isAfter(localEndTime)) {
                measurements
            } else {
                localSurveyResults
            }
        }
        val surveyFragment = SurveyWebViewFragment.newInstance(
            surveyHref = surveyHref,
            savePartialResults = savePartialResults,
            adHocTasksSkipCompletionDialog = adHocTasksSkipCompletionDialog,
            presentationMode = presentationMode,
            partialResults = resultsToShow
        )
        // The tag lets onBackPressed find the fragment again. Each onCreate replaces whatever
        // fragment the container already holds.
        with(supportFragmentManager.beginTransaction()) {
            replace(R.id.surveyWebViewContainer, surveyFragment, SURVEY_WEBVIEW_FRAGMENT_TAG)
            commit()
        }

        when (val mode = presentationMode) {
            is SurveyPresentationMode.Interactive -> {
                // Full screen mode
                supportActionBar?.hide()
            }
            is SurveyPresentationMode.ReadOnly -> {
                // Read-only mode shows the mode's title and optional subtitle, plus an Up arrow
                // that is handled in onOptionsItemSelected.
                supportActionBar?.apply {
                    title = mode.title.resolve(this@SurveyWebViewActivity)
                    subtitle = mode.subtitle?.resolve(this@SurveyWebViewActivity)
                    setDisplayHomeAsUpEnabled(true)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Cancel any scheduled completion reminder notification
        cancelScheduledNotificationIfNeeded()
    }

    /**
     * Only builds the token; scheduling waits for onStop. Each pause replaces the previous token.
     */
    override fun onPause() {
        super.onPause()

        val nonRequiredTask = nonRequiredTask
        if (nonRequiredTask != null && !nonRequiredTask.adHoc && presentationMode is SurveyPresentationMode.Interactive) {
            // Falls back to a generic string when the task has no survey with this href.
            val surveyName = nonRequiredTask.surveys
                ?.firstOrNull { it.survey.href == surveyHref }
                ?.survey
                ?.name ?: getString(R.string.survey_completion_reminder_your_survey)
            val notificationText = getString(R.string.survey_completion_reminder_format, surveyName)

            // 7 identifies the survey completion reminder notification
            scheduledNotificationToken = notificationScheduler.createScheduledNotificationToken(
                notificationId = 7,
                notification = NotificationBuilder(this)
                    .setContentAndBigText(notificationText)
                    .setTaskFinderContentIntent(nonRequiredTask.href, 7)
                    .build(),
                fireInstant = Instant.now().plus(COMPLETION_REMINDER_DELAY)
            )
        }
    }

    override fun onStop() {
        super.onStop()

        // Finishing after a completed submission schedules nothing.
        if (!surveyIsDone) {
            scheduledNotificationToken?.let(notificationScheduler::scheduleNotificationWithToken)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling only when finishing means a configuration-change destroy leaves the reminder
        // alone. The restored token is cancelled by the next onStart.
        if (isFinishing) {
            cancelScheduledNotificationIfNeeded()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Calls the superclass back handling directly, skipping this class's override. Up
            // therefore leaves at once, while the back key is offered to the fragment.
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The activity never closes itself here. If the fragment isn't found, back does nothing.
        val surveyFragment = supportFragmentManager.findFragmentByTag(SURVEY_WEBVIEW_FRAGMENT_TAG)
        if (surveyFragment is SurveyWebViewFragment) {
            surveyFragment.onBackPressed()
        }
    }

    /* Private Methods */

    private fun cancelScheduledNotificationIfNeeded() {
        // Clearing the token afterwards stops a later onDestroy from cancelling the same reminder
        // again. It also keeps the cleared token out of saved state.
        scheduledNotificationToken?.let {
            notificationScheduler.cancelScheduledNotification(it, alsoCancelDisplayedNotification = true)
            scheduledNotificationToken = null
        }
    }

    /* PinCodeSkippable */

    override fun shouldSkipPinCodeEntry(): Boolean = isForEmergencyMode

    /* SurveyWebViewFragment.Listener */

    override fun onSaveLocalSurveyResults(measurements: List<Measurement>) {
        val task = nonRequiredTask
        // An empty list is ignored rather than clearing stored results. Clearing goes through
        // onDiscardLocalSurveyResults.
        if (task == null || task.adHoc || measurements.isEmpty()) {
            // No update needed
            return
        }

        // Only the first survey with a matching href is replaced, keeping its position. For
        // example, a match at index 2 of 4 yields a new list with element 2 swapped. With no
        // match, or a null surveys list, the list is left as is, yet the task is still written.
        val updatedSurveys = task.surveys?.let { surveys ->
            val index = surveys.indexOfFirst { it.survey.href == surveyHref }.takeIf { it >= 0 }
            val surveyInfo = index?.let { surveys.getOrNull(it) }
            if (index != null && surveyInfo != null) {
                surveys.toMutableList().apply { set(index, surveyInfo.copy(localResults = measurements)) }.toList()
            } else {
                surveys
            }
        }

        val updatedTask = task.copy(surveys = updatedSurveys)

        // Launched on the application's scope so the write is not tied to this activity's
        // lifetime. The result is not awaited.
        with(Application.instance.scope) {
            launch { taskStore.updateTask(updatedTask) }
        }
    }

    /**
     * Same path as saving, except the matching survey's localResults becomes null. Ad hoc tasks
     * and a missing task are skipped.
     */
    override fun onDiscardLocalSurveyResults() {
        val task = nonRequiredTask
        if (task == null || task.adHoc) {
            // No update needed
            return
        }

        val updatedSurveys = task.surveys?.let { surveys ->
            val index = surveys.indexOfFirst { it.survey.href == surveyHref }.takeIf { it >= 0 }
            val surveyInfo = index?.let { surveys.getOrNull(it) }
            if (index != null && surveyInfo != null) {
                surveys.toMutableList().apply { set(index, surveyInfo.copy(localResults = null)) }.toList()
            } else {
                surveys
            }
        }

        val updatedTask = task.copy(surveys = updatedSurveys)

        with(Application.instance.scope) {
            launch { taskStore.updateTask(updatedTask) }
        }
    }

    override fun onSaveSurveyResults(
        href: String,
        completed: Boolean,
        measurements: List<Measurement>,
        readyForDismissal: Boolean
    ) {
        // Forwards every save to the optional handler, passing the task property and the completed
        // flag as given.
        surveyResultHandler?.handleSurveyResult(
            context = this,
            task = task,
            measurements = measurements,
            completed = completed
        )

        if (readyForDismissal) {
            // Set before finish so the onStop that follows does not schedule the completion
            // reminder.
            surveyIsDone = true
            finish()
        }
    }
}

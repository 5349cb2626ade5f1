/*
 * Shows a dialog with one task's step count against its target, as a progress bar, a completion
 * percentage and a last-update time. Creating the view shows a loading state and starts a
 * coroutine tied to the view lifecycle. That coroutine first asks the server for a one-day steps
 * sum rollup for the active group member. If the task store has no task, or the rollup fails, has
 * no data or lacks either series, it instead fetches the task and adds up its step measurements.
 * The companion flag open is set while a view exists and stops openIt from stacking a second
 * dialog.
 */
package com.dranelio.pattern.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.FragmentStepsAlertBinding
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.util.NumberFormatter
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.biometric.seriesFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.model.biometric.RollupSeriesFlavor
import health.pattern.mobile.core.model.measurement.MeasurementType
import javax.inject.Inject
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

class StepsAlertDialogFragment : DialogFragment() {

    /**
     * Set once in onCreate from the arguments; both load paths read it.
     */
    private lateinit var taskHref: String

    /**
     * Non-null only between onCreateView and onDestroyView; every UI helper goes through
     * binding?.run, so results arriving after the view is gone change nothing.
     */
    private var binding: FragmentStepsAlertBinding? = null

    @Inject internal lateinit var taskStore: TaskStore
    @Inject internal lateinit var patternService: PatternService
    @Inject internal lateinit var groupMemberSync: GroupMemberSync
    @Inject internal lateinit var analyticsLogger: AnalyticsLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any @Inject field is read, and onCreateView reads them.
        Application.instance.coreComponent.inject(this)

        // Only instances built through newInstance carry this argument; any other construction
        // fails here.
        val href = arguments?.getString(ARG_TASK_HREF)
            ?: throw IllegalArgumentException("StepsAlertDialog created without a task HREF argument")
        taskHref = href
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        open = true
        val binding = FragmentStepsAlertBinding.inflate(inflater, container, false)
        // Assigned before loadFromBiometrics because showLoading reaches the views only through
        // this field.
        this.binding = binding

        loadFromBiometrics()

        binding.okBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                onClickOk(v!!)
            }
        })
        analyticsLogger.logEvent(AnalyticsLogger.EventKey.ViewSteps)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Clearing the flag here lets openIt show the dialog again.
        open = false
    }

    // Load steps count and target from the biometric rollup of the active group member,
    // falling back to the task itself when the rollup has no usable data.
    private fun loadFromBiometrics() {
        // With no active group member the method returns before showLoading, so no load starts and
        // the views stay as inflated.
        val groupMemberHref = groupMemberSync.activeGroupMemberHref.value ?: run {
            return
        }

        showLoading()

        viewLifecycleOwner.lifecycleScope.launch {
            val task: Task? = taskStore.fetchTaskForHref(taskHref)

            if (task == null) {
                loadFromTask()
                return@launch
            }
            // Start and end are both the task's userDay with one-day granularity, so the rollup
            // covers a single day.
            val rollupResult = patternService.biometricRollup(
                groupMemberHref = groupMemberHref,
                biometricType = BiometricType.steps,
                derivationType = DerivationType.sum,
                startDate = task.userDay,
                endDate = task.userDay,
                granularity = DerivationGranularity.oneDay
            )
            // Throws if the view scope was cancelled during the request, so no UI is touched after
            // the view is destroyed.
            ensureActive()
            val rollup = when (rollupResult) {
                is ApiResult.Success -> {
                    rollupResult.data
                }
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@StepsAlertDialogFragment, LogLevel.Error, "Could not fetch rollup", rollupResult.error)
                    loadFromTask()
                    return@launch
                }
                else -> return@launch
            }

            if (!rollup.mightHaveData) {
                loadFromTask()
                return@launch
            }

            val sumData = rollup.seriesFor(BiometricType.steps, DerivationType.sum).firstOrNull()
            // Adds the y values of every point in the first sum series, e.g. points 3000 and 1200
            // give 4200; a missing series leaves null and leads to the fallback.
            val stepCount = sumData?.data?.map { it.y }?.sum()
            val targetData = rollup.seriesFor(BiometricType.steps, RollupSeriesFlavor.target).firstOrNull()
            val target = targetData?.data?.map { it.y }?.sum()

            // Both values are required; if either is missing, the task path supplies both.
            if (stepCount != null && target != null) {
                // The rollup's modified value is read as epoch seconds.
                val lastUpdate = Instant.ofEpochSecond(rollup.modified)
                displayData(stepCount, target, lastUpdate)
            } else {
                loadFromTask()
            }
        }
    }

    // Load steps count and target from the measurements contained in the task fetched from the server.
    private suspend fun loadFromTask() {
        val taskResult = patternService.task(href = taskHref, includeSurveyElements = false, includeSurveyMediaContents = false)
        // Same cancellation check as in the rollup path, through the calling coroutine's context.
        coroutineContext.ensureActive()
        when (taskResult) {
            is ApiResult.Success -> {
                val task = taskResult.data
                var measurementValue = 0.0
                var lastUpdate: Instant? = null

                if (task.measurements.isNotEmpty()) {
                    // Instant.MIN is a floor that any endTime passes; if no step measurement
                    // matched, it is reset to null below.
                    lastUpdate = Instant.MIN
                    for (measurement in task.measurements) {
                        // Only step measurements with a value are counted, e.g. values 500, null
                        // and 800 give 1300 steps.
                        if (measurement.type.matches(MeasurementType.steps) && measurement.value != null) {
                            measurementValue += measurement.value ?: 0.0
                            if (measurement.endTime.isAfter(lastUpdate)) {
                                lastUpdate = measurement.endTime
                            }
                        }
                    }
                    if (lastUpdate == Instant.MIN) lastUpdate = null
                }

                // A missing target becomes 0, which displayData shows as 0% progress.
                val targetValue = task.params?.targetValue ?: 0.0
                displayData(measurementValue, targetValue, lastUpdate)
            }
            is ApiResult.AnyError -> {
                defaultLogger?.log(this@StepsAlertDialogFragment, LogLevel.Error, "Could not fetch updated task", taskResult.error)
                displayFailure()
            }
            else -> return
        }
    }

    /**
     * Hides every content view and the OK button, leaving only the loading bar; unshowLoading
     * reverses exactly these views.
     */
    private fun showLoading() = binding?.run {
        loadingBar.visibility = View.VISIBLE
        titleView.visibility = View.GONE
        lastUpdateView.visibility = View.GONE
        stepsProgressView.visibility = View.GONE
        completionTextView.visibility = View.GONE
        stepsDescriptionView.visibility = View.GONE
        okBtn.visibility = View.GONE
    }

    private fun unshowLoading() = binding?.run {
        loadingBar.visibility = View.GONE
        titleView.visibility = View.VISIBLE
        lastUpdateView.visibility = View.VISIBLE
        stepsProgressView.visibility = View.VISIBLE
        completionTextView.visibility = View.VISIBLE
        stepsDescriptionView.visibility = View.VISIBLE
        okBtn.visibility = View.VISIBLE
    }

    private fun displayData(stepCount: Double, target: Double, lastUpdated: Instant?) {
        unshowLoading()

        binding?.run {
            // e.g. 4200 of 10000 gives 0.42 and 42 on the bar; 12000 of 10000 is clamped to 1.0; a
            // target of 0 gives 0.
            val progress = (if (target > 0) stepCount / target else 0.0).coerceIn(0.0, 1.0)
            stepsProgressView.progress = (progress * 100.0).toInt()
            if (lastUpdated != null) {
                val now = Instant.now()
                // A last-update time in the future is shown as the current time.
                val adjustedLastUpdated = if (lastUpdated.isAfter(now)) {
                    now
                } else {
                    lastUpdated
                }
                lastUpdateView.text = String.format(getString(R.string.last_update_format), DateUtils.fullFormat(adjustedLastUpdated))
            } else {
                lastUpdateView.text = getString(R.string.no_measurements_receiver)
            }
            // The percent formatter receives the 0–1 fraction, not the 0–100 bar value.
            completionTextView.text = String.format(getString(R.string.completion_percentage_format), NumberFormatter.integerPercent.format(progress))
            stepsDescriptionView.text = String.format(getString(R.string.steps_description_format), NumberFormatter.integer.format(stepCount), NumberFormatter.integer.format(target))
        }
    }

    /**
     * Shows only the error view and OK button; the content views stay hidden from showLoading.
     */
    private fun displayFailure() = binding?.run {
        loadingBar.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        okBtn.visibility = View.VISIBLE
    }

    private fun onClickOk(okBtn: View) {
        analyticsLogger.logTap(null, okBtn)
        dismiss()
    }

    companion object {
        private const val DIALOG_TAG = "StepsAlertDialogFragment"
        /**
         * Companion state, so it is shared by every instance in the process.
         */
        private var open = false

        // Argument key for the href of the task to display
        private val ARG_TASK_HREF = StepsAlertDialogFragment::class.qualifiedName!! + "ARG_TASK_HREF"

        @JvmStatic
        fun newInstance(taskHref: String): StepsAlertDialogFragment {
            val fragment = StepsAlertDialogFragment()

            // Supply the task href as an argument.
            val args = Bundle()
            args.putString(ARG_TASK_HREF, taskHref)
            fragment.arguments = args

            return fragment
        }

        @JvmStatic
        fun openIt(activity: AppCompatActivity, task: Task) {
            // While a dialog view exists, the call does nothing.
            if (!open) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                // Any fragment already under the tag is removed in the same transaction before the
                // new one is shown.
                val prev = fm.findFragmentByTag(DIALOG_TAG)
                if (prev != null) {
                    ft.remove(prev)
                }
                // Back navigation pops this transaction, which removes the dialog.
                ft.addToBackStack(null)
                val dialogFragment = newInstance(task.href)
                // show commits the transaction and adds the fragment under DIALOG_TAG.
                dialogFragment.show(ft, DIALOG_TAG)
            }
        }
    }
}

/*
 * Shows a mission task in one of two modes: when the task already carries a mission choice it
 * shows completion buttons, otherwise it lists missions picked at random, one per category, with
 * an optional intro video. Tapping a mission opens a confirmation activity, and a RESULT_OK from
 * it finishes this screen. The refuse and did-it buttons set the final status and hand off to
 * post-task surveys. When those surveys end, the missionChoice measurement is merged with the
 * survey measurements and sent through taskUpdater. Survey measurements and state survive
 * recreation through the launch intent or the saved instance state.
 */
package com.dranelio.pattern.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionData
import com.dranelio.pattern.adapter.MissionSelectionAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityMissionBinding
import com.dranelio.pattern.extension.loadRemoteImageFromUrl
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.model.Mission
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.survey.TaskSurvey
import com.dranelio.pattern.persistence.parcel.ParcelableList
import com.dranelio.pattern.persistence.parcel.parcelabeListOf
import com.dranelio.pattern.security.SecureStorage
import com.dranelio.pattern.surveys.TaskSurveyPresenter
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.OneOffOnClickListener
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskStatus
import javax.inject.Inject
import org.threeten.bp.Instant

class MissionActivity : TaskCompletionActivity(),
    TaskSurveyPresenter {

    companion object {
        /**
         * This is an upper bound on the missions offered. With fewer categories, fewer missions
         * appear, because only one mission is taken per category.
         */
        private const val NUM_MISSION_CHOICES = 4
    }

    private lateinit var binding: ActivityMissionBinding

    @Inject
    internal lateinit var secureStorage: SecureStorage

    private val missionSelectionAdapter = MissionSelectionAdapter()
    /**
     * Starts as completed. onFinalButtonClick sets it for the refuse and did-it buttons before
     * post-task surveys, and onPostTaskSurveysPresented sends it to taskUpdater.
     */
    private var finalTaskStatus = TaskStatus.completed

    /**
     * It is registered as a field initializer so registration happens before the activity starts,
     * as the Activity Result API requires.
     */
    private val missionConfirmLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // RESULT_OK from MissionConfirmActivity means we're all done.
            if (result.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

    /**
     * The position indexes the adapter's current list, which "show others" replaces, so the lookup
     * depends on the adapter and the displayed rows staying in step.
     */
    private val onClickMission = RecyclerViewItemClickSupport.OnItemClickListener { _, position, _ ->
        val mission = missionSelectionAdapter.missions[position]
        confirmMissionSelection(mission)
    }

    /**
     * Survey code fills this, and it is restored in onCreate. onPostTaskSurveysPresented appends
     * it after the missionChoice measurement.
     */
    override var surveyMeasurements: ParcelableList<Measurement> = parcelabeListOf()
    override var surveyState = TaskSurveyPresenter.SurveyState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base onCreate already finished the activity, all setup is skipped; the steps
        // below read task, binding and injected fields.
        if (isFinishing) return

        // Injection must happen before displayRegularState, because configureIntroVideo reads
        // secureStorage.
        Application.instance.coreComponent.inject(this)

        binding = ActivityMissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A fresh launch reads survey state from the intent, and a recreation reads it from the
        // bundle; with neither, the defaults above stay.
        when {
            savedInstanceState == null && intent != null -> restoreSurveyStateFromIntent(intent)
            savedInstanceState != null -> restoreSurveyState(savedInstanceState)
        }

        setUpRecyclerView()
        setUpInterface()

        displayRegularState()

        analyticsLogger.logOpenActivity(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the survey measurements and state so that the next onCreate can restore them from
        // the bundle.
        saveSurveyState(outState)
    }

    private fun setUpRecyclerView() {
        binding.missionList.apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            adapter = missionSelectionAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // Row taps go to onClickMission, which opens the confirmation screen for that mission.
            RecyclerViewItemClickSupport.addTo(this).onItemClickListener = onClickMission
        }
    }

    private fun setUpInterface() {
        // The repeatable actions use debouncing listeners, while the three final buttons below use
        // one-off listeners because each one leads to finishing or to surveys.
        binding.videoThumbnailContainer.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                onVideoThumbnailClick(v)
            }
        })
        binding.learnMoreBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                onLearnMoreClick(v)
            }
        })
        binding.showOthersBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                onShowOthersClick(v)
            }
        })
        binding.didItBtn.setOnClickListener(object : OneOffOnClickListener() {
            override fun doClick(v: View) {
                onFinalButtonClick(v)
            }
        })
        binding.willDoItBtn.setOnClickListener(object : OneOffOnClickListener() {
            override fun doClick(v: View) {
                onFinalButtonClick(v)
            }
        })
        binding.refuseBtn.setOnClickListener(object : OneOffOnClickListener() {
            override fun doClick(v: View) {
                onFinalButtonClick(v)
            }
        })
    }

    private fun displayRegularState() {
        val missionChoice = task.missionChoice
        // A recorded missionChoice means a mission was already picked, so completion is shown.
        // Otherwise selection is shown, and the action bar is hidden while pre-task surveys
        // display, until onPreTaskSurveysPresented shows it again.
        if (missionChoice != null) {
            configureForMissionCompletion(missionChoice)
        } else {
            configureForMissionSelection()

            if (presentPreTaskSurveysIfNeeded()) {
                supportActionBar?.hide()
            }
        }
    }

    private fun configureForMissionSelection() {
        title = getString(R.string.select_mission)
        binding.missionCompletionContainer.visibility = View.GONE
        binding.missionSelectionContainer.visibility = View.VISIBLE
        configureIntroVideo()

        // A null content or null missions list gives an empty selection rather than an error.
        val missions = task.content?.missions ?: emptyList()
        // Group missions by category then pick one mission from each category,
        // up to NUM_MISSION_CHOICES missions.
        val missionsByCategory: LinkedHashMap<String, MutableList<Mission>> =
            missions.fold(linkedMapOf()) { groups, mission ->
                val key = mission.category
                // Fancy way to get, or create and store in the map if the category isn't present.
                val groupList = groups[key] ?: listOf<Mission>().toMutableList()
                    .apply { groups[key] = this }
                // Now append to that list.
                groupList.add(mission)
                groups
            }

        val pickedMissions = mutableListOf<Mission>()
        for ((_, missionsForCategory) in missionsByCategory) {
            // The size check runs before adding, so at most four are picked. With six categories,
            // only the first four in order of appearance are used, each contributing one random
            // member.
            if (pickedMissions.size == NUM_MISSION_CHOICES) break
            missionsForCategory.randomOrNull()?.let { pickedMissions.add(it) }
        }

        // Each call re-randomizes within categories, which is how "show others" produces a new
        // set.
        missionSelectionAdapter.missions = pickedMissions
    }

    private fun configureForMissionCompletion(mission: Mission) {
        title = getString(R.string.complete_mission)
        binding.missionSelectionContainer.visibility = View.GONE
        binding.missionCompletionContainer.visibility = View.VISIBLE
        binding.missionTitle.text = getString(
            R.string.mission_title_format,
            mission.inlineDescription
        )
    }

    private fun configureIntroVideo() {
        val introVideo = task.introVideo
        if (introVideo == null) {
            binding.videoThumbnailContainer.visibility = View.GONE
            binding.learnMoreBtn.visibility = View.GONE
            return
        }
        // A missing flag reads as false, so the first visit shows the thumbnail.
        val introSeen = secureStorage[SecureStorage.Key.MissionIntroShown, false]
        if (introSeen) {
            // The "learn more" button shows the video
            binding.videoThumbnailContainer.visibility = View.GONE
            binding.learnMoreBtn.visibility = View.VISIBLE
        } else {
            // Show a video thumbnail in here instead
            secureStorage.put(SecureStorage.Key.MissionIntroShown, true)
            binding.videoThumbnailContainer.visibility = View.VISIBLE
            binding.learnMoreBtn.visibility = View.GONE
            // Without a thumbnail URL the container stays visible but nothing is loaded into it.
            introVideo.thumbnailUrl?.let { thumbnailUrl ->
                binding.videoThumbnail.loadRemoteImageFromUrl(thumbnailUrl, false)
            }
        }
    }

    private fun displayIntroVideo() {
        // Nothing happens when the task has no intro video or the video has no id.
        task.introVideo?.videoId?.let { videoId ->
            startActivity(
                YouTubeWebViewPlayerActivity.newIntent(
                    this, videoId, null, true
                )
            )
        }
    }

    /**
     * Launches [MissionConfirmActivity] so the user can confirm the chosen [mission];
     * a RESULT_OK result finishes this activity.
     */
    private fun confirmMissionSelection(mission: Mission) {
        val intent = MissionConfirmActivity.newIntent(this, mission)
        // The confirmation screen receives the same task and openedFrom context this activity was
        // opened with.
        TaskCompletionData.putInIntent(intent, task, openedFrom)
        missionConfirmLauncher.launch(intent)
    }

    private fun onVideoThumbnailClick(view: View) {
        analyticsLogger.logTap(this, view)
        displayIntroVideo()
    }

    private fun onLearnMoreClick(view: View) {
        analyticsLogger.logTap(this, view)
        displayIntroVideo()
    }

    private fun onShowOthersClick(view: View) {
        analyticsLogger.logTap(this, view)

        // We'll pick up to four more missions from the available ones
        configureForMissionSelection()
    }

    private fun onFinalButtonClick(view: View?) {
        // A null view is ignored, so no status is set and no survey is shown.
        view ?: return
        analyticsLogger.logTap(this, view)
        when (view.id) {
            R.id.refuseBtn -> finalTaskStatus = TaskStatus.refused
            R.id.didItBtn -> finalTaskStatus = TaskStatus.completed
            // Will-do-it logs a snooze event and finishes without updating the task or running
            // post-task surveys.
            R.id.willDoItBtn -> {
                analyticsLogger.logEvent(
                    AnalyticsLogger.TaskEvent.snooze, task.type, task.href, task.adHoc, null, openedFrom
                )
                finish()
                return
            }
            else -> {
                defaultLogger?.log(
                    this, LogLevel.Warn, "Unexpected button id: ${view.id}", null
                )
                return
            }
        }
        // The action bar stays hidden while post-task surveys are on screen; their completion
        // arrives in onPostTaskSurveysPresented.
        if (presentPostTaskSurveysIfNeeded()) {
            supportActionBar?.hide()
        }
    }

    // region Survey implementation 

    override val surveyFragmentManager: FragmentManager
        get() = supportFragmentManager
    override val surveyFragmentContainerId: Int
        get() = R.id.surveyWebViewContainer

    override val taskSurveys: List<TaskSurvey>
        get() = task.surveys ?: emptyList()

    override fun onDiscardLocalSurveyResults() {
        // Since the user discarded the results, we just finish the activity
        finish()
    }

    override fun onPreTaskSurveysPresented() {
        supportActionBar?.show()
    }

    override fun onPostTaskSurveysPresented() {
        // The task is complete and surveys have completed;  all that's left
        // is to send the task back.

        // We need to take the missionChoice measurement and combine it
        // with the measurements generated by surveys.
        var allMeasurements = task.measurements.toMutableList()
        // The task's existing measurements are expected to include exactly one missionChoice
        // entry.
        val missionChoices = allMeasurements.filter { m ->
            m.type.matches(
                MeasurementType.missionChoice
            )
        }
        // Two matches log an error locally and remotely and then continue; zero matches log and
        // finish without updating the task.
        if (missionChoices.size != 1) {
            val msg = "Expected to find one missionChoice measurement, but found ${missionChoices.size}. " +
                    "Start times: ${missionChoices.map { m -> m.startTime }}"
            defaultLogger?.log(this, LogLevel.Error, msg, null)
            Log.logRemote(IllegalStateException(msg))
            if (missionChoices.isEmpty()) {
                finish()
                return
            }
            // With several matches, the list becomes only the first missionChoice, so any other
            // task measurements are dropped before survey results are added.
            allMeasurements = missionChoices.first().let { mutableListOf(it) }
        }
        allMeasurements.addAll(surveyMeasurements)

        // The current time is sent as the time of the status change, together with the merged
        // measurements.
        taskUpdater.updateTask(
            task, finalTaskStatus, Instant.now(), allMeasurements, openedFrom
        )
        finish()
    }

    // endregion
}

/*
 * Drives the confirmation screen for a task edit request identified by a uuid from the launching
 * intent. The request itself is looked up in the store's latest list on every read, so the exposed
 * properties follow store syncs. edit loads the task and opens its survey. decline sends the
 * request back with a declined status, syncs the store on success and reports progress through
 * declineState. The companion puts the uuid on the intent and supplies a factory that builds the
 * view model with a SavedStateHandle from the creation extras.
 */
package com.dranelio.pattern.feature.task.edit

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.dranelio.pattern.activity.SurveyWebViewActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionData
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.model.task.TaskEditRequest
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.TaskEditRequestStore
import com.dranelio.pattern.surveys.EditTaskSurveyResultHandler
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.survey.SurveyPresentationMode
import health.pattern.mobile.core.model.task.TaskEditRequestStatus
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Backs the task edit request confirmation: edit opens the task's survey so its answers can be
 * changed, decline tells the server the request is declined.
 */
class TaskEditRequestConfirmationViewModel(
    savedStateHandle: SavedStateHandle,
    private val taskEditRequestStore: TaskEditRequestStore,
    private val patternService: PatternService,
) : ViewModel() {

    /**
     * Read from the saved state under the key that configureIntent writes; it is null if the
     * intent never set it.
     */
    private val taskEditRequestUuid: String? = savedStateHandle[EXTRA_TASK_EDIT_REQUEST_UUID]

    /**
     * Recomputed on each access from the store's current value. It is null while the store holds
     * no list or no request with this uuid.
     */
    private val taskEditRequest: TaskEditRequest?
        get() = taskEditRequestStore.latest.value?.firstOrNull { it.uuid == taskEditRequestUuid }

    /**
     * Starts at None. decline moves it to Saving, then back to None on success or to Error on
     * failure.
     */
    private val innerDeclineState = MutableStateFlow(TaskEditRequestDeclineState.None)
    val declineState: StateFlow<TaskEditRequestDeclineState> = innerDeclineState.asStateFlow()

    /**
     * Called once a decline has been saved.
     */
    var onDeclineCompleted: (() -> Unit)? = null

    val personalizedMessage: String?
        get() = taskEditRequest?.patientMessage

    /**
     * False once the request is gone from the store or no longer active.
     */
    val taskEditRequestExists: Boolean
        get() = taskEditRequest?.status?.matches(TaskEditRequestStatus.active) == true

    fun edit(activity: Activity) {
        // Does nothing once the request is no longer found in the store.
        val request = taskEditRequest ?: return
        viewModelScope.launch {
            // The task comes with its measurements, so the survey opens with the earlier answers.
            val result = patternService.task(PatternService.taskHref(request.taskUuid, null), true, false)
            // A non-success result, or a task without a survey at its first unspecified position,
            // ends the coroutine without opening anything.
            val task = (result as? ApiResult.Success)?.data ?: return@launch
            val surveyHref = task.firstUnspecifiedPositionSurvey?.survey?.href ?: return@launch
            val intent = SurveyWebViewActivity.newIntent(
                activity,
                surveyHref,
                false,
                false,
                SurveyPresentationMode.Interactive,
                EditTaskSurveyResultHandler(request.uuid),
            )
            // The loaded task travels on the intent together with home as the analytics event
            // location.
            TaskCompletionData.putInIntent(intent, task, AnalyticsLogger.TaskEventFromLocation.home)
            activity.startActivity(intent)
        }
    }

    fun decline() {
        val request = taskEditRequest ?: return
        // Set before the request is sent, so observers see Saving for the whole network call.
        innerDeclineState.value = TaskEditRequestDeclineState.Saving
        viewModelScope.launch {
            // The request is sent back whole, copied with only its status changed to declined and
            // wrapped as a server enum.
            val result = patternService.updateTaskEditRequest(
                request.href,
                request.copy(status = ServerEnum.wrap(TaskEditRequestStatus.declined)),
            )
            if (result is ApiResult.Success) {
                // The store is synced before the state resets and the completion callback runs.
                taskEditRequestStore.sync()
                innerDeclineState.value = TaskEditRequestDeclineState.None
                onDeclineCompleted?.invoke()
            } else {
                // A non-success result stays Error until dismissDeclineError resets it, and
                // onDeclineCompleted is not called.
                innerDeclineState.value = TaskEditRequestDeclineState.Error
            }
        }
    }

    fun dismissDeclineError() {
        innerDeclineState.value = TaskEditRequestDeclineState.None
    }

    /**
     * Injected bundle of collaborators.
     */
    class Dependencies
    /**
     * Lets injection supply the store and service, which provideFactory then hands to each view
     * model it creates.
     */
    @Inject
    constructor(
        val taskEditRequestStore: TaskEditRequestStore,
        val patternService: PatternService,
    )

    companion object {
        // The key is prefixed with the companion's qualified name so it cannot clash with other
        // extras on the same intent.
        private val EXTRA_TASK_EDIT_REQUEST_UUID = "${Companion::class.qualifiedName!!}.EXTRA_TASK_EDIT_REQUEST_UUID"

        fun configureIntent(intent: Intent, taskEditRequestUuid: String) {
            intent.putExtra(EXTRA_TASK_EDIT_REQUEST_UUID, taskEditRequestUuid)
        }

        // The SavedStateHandle is built from the creation extras, so the uuid set on the launching
        // intent reaches the constructor.
        fun provideFactory(dependencies: Dependencies): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // The cast is unchecked: whatever class is requested, this factory always builds
                // this view model.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                    TaskEditRequestConfirmationViewModel(
                        extras.createSavedStateHandle(),
                        dependencies.taskEditRequestStore,
                        dependencies.patternService,
                    ) as T
            }
    }
}

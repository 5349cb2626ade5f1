/*
 * Hosts the screen that asks the user to confirm a task edit request, and routes its Compose
 * callbacks to the view model. Dependencies are injected in onCreate before the view model is
 * first used. The decline state flow drives recomposition. A finished decline, or a request that
 * no longer exists on resume, closes the activity. Callers build the launch intent through
 * newIntent so that the view model can read the request id.
 */
package com.dranelio.pattern.feature.task.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.dranelio.pattern.Application
import com.dranelio.pattern.activity.CancellableActivity
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.setEdgeToEdgeContent

import javax.inject.Inject

class TaskEditRequestConfirmationActivity : CancellableActivity() {

    @Inject
    lateinit var viewModelDependencies: TaskEditRequestConfirmationViewModel.Dependencies

    /**
     * The factory lambda reads viewModelDependencies only on first access, so nothing may touch
     * viewModel before the inject call in onCreate.
     */
    private val viewModel by viewModels<TaskEditRequestConfirmationViewModel> { TaskEditRequestConfirmationViewModel.provideFactory(viewModelDependencies) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.instance.coreComponent.inject(this)
        // This is set before the content is shown, so a completed decline closes the screen.
        viewModel.onDeclineCompleted = { finish() }
        setEdgeToEdgeContent {
            val declineState by viewModel.declineState.collectAsState()
            PatternTheme {
                TaskEditRequestConfirmationScreen(
                    personalizedMessage = viewModel.personalizedMessage,
                    declineState = declineState,
                    onEditClick = { viewModel.edit(this@TaskEditRequestConfirmationActivity) },
                    onCancelClick = this@TaskEditRequestConfirmationActivity::onCancel,
                    onDeclineConfirmed = viewModel::decline,
                    onDismissDeclineError = viewModel::dismissDeclineError,
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Close the screen once the edit request no longer exists
        if (!viewModel.taskEditRequestExists) { finish() }
    }

    companion object {
        fun newIntent(context: Context, taskEditRequestUuid: String): Intent {
            return Intent(context, TaskEditRequestConfirmationActivity::class.java).apply {
                // The view model writes the request id into the intent itself, in the form it
                // later reads back.
                TaskEditRequestConfirmationViewModel.configureIntent(this, taskEditRequestUuid)
            }
        }
    }
}

package com.dranelio.pattern.activity.onboarding

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.dranelio.pattern.activity.StartActivity
import com.dranelio.pattern.auth.SharedLogoutController
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.TimePickerDialogFragment
import org.threeten.bp.LocalTime
import java.lang.ref.WeakReference

class OnboardingActivity : AppCompatActivity(), TimePickerDialogFragment.OnTimeSetListener {

    private val viewModel: OnboardingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model outlives this activity across recreation, so its callbacks hold only a
        // weak reference; each onCreate replaces them.
        val activityRef = WeakReference(this)
        viewModel.resolveGoals = { goals ->
            goals.map {
                // Yields an empty string per goal once the activity is gone.
                activityRef.get()?.getString(it) ?: ""
            }
        }

        viewModel.logOut = {
            activityRef.get()?.let {
                SharedLogoutController.getInstance().performLogout(it, false, true)
            }
        }

        viewModel.finish = {
            activityRef.get()?.goToHomeScreen()
        }

        setContent {
            PatternTheme {
                OnboardingScreen(viewModel, ::showTimePicker)
            }
        }

        viewModel.prepareForOnboarding()
    }

    private fun showTimePicker(component: DailyRoutineState.Component) {
        // Must run before the dialog shows: it marks the component that onTimeSet later updates.
        val initialTime = viewModel.editRoutineComponent(component)
        DialogFragmentUtils.showAndListen(
            TimePickerDialogFragment.newInstance(initialTime),
            this,
            TIME_PICKER_DIALOG_TAG
        )
    }

    private fun goToHomeScreen() {
        startActivity(StartActivity.newIntent(this))
    }

    /**
     * The tag is ignored because this activity shows only one time picker.
     */
    override fun onTimeSet(tag: String?, time: LocalTime) {
        viewModel.setTimeForEditingRoutineComponent(time)
    }

    companion object {
        private const val TIME_PICKER_DIALOG_TAG = "TIME_PICKER_DIALOG_TAG"
    }
}

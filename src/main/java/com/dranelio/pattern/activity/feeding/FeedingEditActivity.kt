package com.dranelio.pattern.activity.feeding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.DurationPickerDialogFragment
import com.dranelio.pattern.fragment.dialog.TimePickerDialogFragment
import com.dranelio.pattern.model.feeding.UserFeeding
import com.dranelio.pattern.view.DurationPicker
import org.threeten.bp.Duration
import org.threeten.bp.LocalTime
import java.lang.ref.WeakReference

class FeedingEditActivity : AppCompatActivity(), TimePickerDialogFragment.OnTimeSetListener,
        DurationPickerDialogFragment.OnDurationSetListener {

    /**
     * viewModels() keeps the same view model across configuration changes, so edits survive
     * activity recreation.
     */
    private val viewModel: FeedingEditViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = viewModel.title.resolve(this)
        // The view model may outlive this activity, so the finish callback holds it weakly; if it
        // was collected, the callback does nothing.
        val view = WeakReference(this)
        viewModel.setFinish {
            val av = view.get()
            if (av != null) {
                // The result is set before finishing so the caller receives RESULT_OK.
                av.setResult(Activity.RESULT_OK)
                av.finish()
            }
        }
        setContent {
            PatternTheme {
                FeedingEditScreen(
                        viewModel = viewModel,
                        onEditStartTimeClick = { showTimePicker() },
                        onEditDurationClick = { showDurationPicker() })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Any picker still showing, found by its tag, is closed whenever the activity resumes.
        DialogFragmentUtils.dismissDialogByTag(supportFragmentManager, TIME_PICKER_DIALOG_TAG)
        DialogFragmentUtils.dismissDialogByTag(supportFragmentManager, DURATION_PICKER_DIALOG_TAG)
    }

    private fun showTimePicker() {
        DialogFragmentUtils
                .showAndListen(
                        TimePickerDialogFragment.newInstance(viewModel.currentStartTimeForEditingScheduledTime()),
                        this,
                        TIME_PICKER_DIALOG_TAG)
    }

    private fun showDurationPicker() {
        DialogFragmentUtils
                .showAndListen(
                        DurationPickerDialogFragment
                                .newInstance("", null, viewModel.currentDurationForEditingScheduledTime(),
                                        DurationPicker.Components.HoursAndMinutes),
                        this,
                        DURATION_PICKER_DIALOG_TAG)
    }

    override fun onTimeSet(tag: String, time: LocalTime) {
        viewModel.setStartTimeForEditingScheduledTime(time)
    }

    override fun onDurationSet(duration: Duration) {
        viewModel.setDurationForEditingScheduledTime(duration)
    }

    /**
     * Closing a dialog needs no action; chosen values arrive through onTimeSet and onDurationSet.
     */
    override fun onDialogClosed(tag: String, clickedButtonId: Int) {
        // NO-OP
    }

    companion object {
        /**
         * Each tag is used both to show and to dismiss its picker, so the two must differ.
         */
        private const val TIME_PICKER_DIALOG_TAG = "TIME_PICKER_DIALOG_TAG"
        private const val DURATION_PICKER_DIALOG_TAG = "DURATION_PICKER_DIALOG_TAG"

        @JvmStatic
        fun newIntent(
            context: Context,
            userFeeding: UserFeeding,
            allowEditing: Boolean
        ): Intent {
            val intent = Intent(context, FeedingEditActivity::class.java)
            // The view model, not this activity, decides how the feeding and the editing flag go
            // into the intent.
            FeedingEditViewModel.prepareIntent(intent, userFeeding, allowEditing)
            return intent
        }
    }
}

/*
 * Asks the user to confirm before going on to an external survey as soon as the screen is created,
 * then either completes the task or just closes, depending on the answer. onCreate shows the
 * confirmation dialog under a fixed tag with this activity as its listener, and onDialogClosed
 * then acts on the button the user picked.
 */
package com.dranelio.pattern.activity.externalsurvey

import android.os.Bundle
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.capitalized
import com.dranelio.pattern.fragment.dialog.DialogButtonId
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener

class TakeExternalSurveyActivity : TaskCompletionActivity(), OnDialogClosedListener {
    private var integrationPartner: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This may be null, and the message then gets an empty name.
        integrationPartner = task.params?.integrationPartner
        // The dialog is built as not cancelable, so it is meant to be closed through its two
        // buttons, which onDialogClosed handles.
        DialogFragmentUtils.showAndListen(GenericDialogFragment.Builder()
                .setTitle(this, R.string.external_survey_confirmation)
                .setMessage(getString(R.string.external_survey_confirmation_text,
                        integrationPartner?.capitalized().orEmpty())
                )
                .addPositiveButton(this, R.string.continue_text)
                .addNegativeButton(this, R.string.go_back)
                .setCancelable(false)
                .build(), this, TAKE_EXTERNAL_SURVEY_TAG)
    }

    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        // Calls carrying any other tag are ignored, so only the dialog shown in onCreate can
        // finish this screen.
        if (tag == TAKE_EXTERNAL_SURVEY_TAG) {
            when (clickedButtonId) {
                DialogButtonId.Positive -> {
                    // The task is completed with an empty result list and the openedFrom value
                    // before the activity closes.
                    taskUpdater.completeTask(task, emptyList(), openedFrom)
                    finish()
                }
                // Going back closes the screen and leaves the task untouched; any other button id
                // matches no branch and keeps the activity open.
                DialogButtonId.Negative -> finish()
            }
        }
    }

    companion object {
        private val TAKE_EXTERNAL_SURVEY_TAG = "TAKE_EXTERNAL_SURVEY_TAG"
    }
}

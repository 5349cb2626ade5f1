/*
 * Hosts a multi-screen feeding flow whose state and actions live in FeedingViewModel and whose UI
 * is drawn with Compose. The view model's overall UI state is collected and handed to
 * NavigationFlow, which picks the ad hoc type, skip reason or log feeding screen from each state's
 * content. Screen callbacks go straight to view model methods. The view model calls back through
 * two lambdas set in onCreate to open the duration picker or close the activity. The picked
 * duration returns through onDurationSet.
 */
package com.dranelio.pattern.activity.feeding

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.dranelio.pattern.activity.CancellableActivity
import com.dranelio.pattern.compose.content.NavigationFlow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.DurationPickerDialogFragment
import com.dranelio.pattern.view.DurationPicker
import java.lang.ref.WeakReference
import org.threeten.bp.Duration

class FeedingActivity : CancellableActivity(), DurationPickerDialogFragment.OnDurationSetListener {

    /**
     * Created by the viewModels delegate, so the instance survives configuration changes while the
     * activity is recreated.
     */
    internal val viewModel: FeedingViewModel by viewModels()

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The view model keeps these lambdas after a recreation, so they reach the activity only
        // weakly; once it is collected, get() returns null and the call is skipped.
        val activityRef = WeakReference(this)
        viewModel.onShowDurationPicker = {
            activityRef.get()?.showDurationPicker(it)
        }
        viewModel.finish = {
            activityRef.get()?.finish()
        }
        setContent {
            // Each new value emitted by overallUiState triggers recomposition with the new state.
            val uiState by viewModel.overallUiState.collectAsState()
            PatternTheme {
                NavigationFlow(uiState) { state ->
                    when (val screen = remember { state.contentState }.value) {
                        is FeedingAdHocScreenState -> {
                            FeedingAdHocScreen(
                                state = screen,
                                onTypeClick = viewModel::setAdHocFeedingType,
                            )
                        }

                        is FeedingSkipScreenState -> {
                            FeedingSkipScreen(
                                state = screen,
                                onReasonClick = viewModel::setSkipReason,
                                onOtherReasonChange = viewModel::setOtherReason,
                                onSaveClick = viewModel::confirmOtherReason
                            )
                        }

                        is LogFeedingScreenState -> {
                            // Left and right breast durations both use FeedingDataType.Breast and
                            // differ only by the true or false flag, while the generic duration
                            // click forwards whichever type the screen passes.
                            LogFeedingScreen(
                                state = screen,
                                onTypeCheckedChange = viewModel::setTypeChecked,
                                onVolumeChange = viewModel::setVolume,
                                onDurationClick = {
                                    viewModel.showDurationPicker(it)
                                },
                                onLeftDurationClick = {
                                    viewModel.showDurationPicker(FeedingDataType.Breast, true)
                                },
                                onRightDurationClick = {
                                    viewModel.showDurationPicker(FeedingDataType.Breast, false)
                                },
                                onNotesChange = viewModel::setNotes,
                                onConfirmClick = viewModel::confirmSave,
                                onCancelConfirmationClick = viewModel::cancelConfirmation,
                                onSaveClick = viewModel::save,
                                onSkipClick = viewModel::skipFeeding
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The view model handles back first, for example stepping to an earlier screen; only when
     * goBack returns false does the default back behavior run.
     */
    override fun onBackPressed() {
        if (!viewModel.goBack()) {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow is routed through the same back logic as the system back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    internal fun showDurationPicker(initial: Duration?) {
        // Opens the picker in hours-and-minutes mode with an empty title, seeded with the current
        // duration, which may be null.
        val dialogFragment = DurationPickerDialogFragment.newInstance(
            "",
            null,
            initial,
            DurationPicker.Components.HoursAndMinutes
        )
        DialogFragmentUtils.showAndListen(dialogFragment, this, DURATION_PICKER_DIALOG_TAG)
    }

    override fun onDurationSet(duration: Duration) {
        // A zero or negative pick is stored as null, so choosing 0h 0m clears the duration rather
        // than saving zero.
        viewModel.setDuration(if (duration > Duration.ZERO) duration else null)
    }

    /**
     * Closing the dialog needs no handling here, because a picked value already arrived through
     * onDurationSet.
     */
    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        // Ignore
    }

    companion object {
        /**
         * Identifies the picker dialog fragment when it is shown through DialogFragmentUtils.
         */
        private const val DURATION_PICKER_DIALOG_TAG = "DURATION_PICKER_DIALOG_TAG"
    }
}

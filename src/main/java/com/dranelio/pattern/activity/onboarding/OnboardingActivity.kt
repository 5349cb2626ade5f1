/*
 * Runs the onboarding flow. The activity gives the view model the Android-bound actions it cannot
 * do itself: string lookup, logout, leaving for the start screen and the time picker. It then sets
 * the Compose content. OnboardingScreen collects the view model's navigation and content state
 * flows, draws a navigation bar plus one screen per state, and sends every user action back into
 * view model methods. Times are picked in a dialog fragment and return through onTimeSet, which
 * the view model applies to the routine component it marked when the picker was opened. Shared
 * helpers draw the progress screen, the error screen with retry and log out, and the top bar.
 */
package com.dranelio.pattern.activity.onboarding

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.StartActivity
import com.dranelio.pattern.activity.more.homewidget.MeterPersonaChoiceScreen
import com.dranelio.pattern.activity.more.homewidget.PetChoiceScreen
import com.dranelio.pattern.activity.more.homewidget.PetNameScreen
import com.dranelio.pattern.activity.more.homewidget.WidgetChoiceScreen
import com.dranelio.pattern.auth.SharedLogoutController
import com.dranelio.pattern.compose.content.NavigationFlow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.theme.destructiveButtonColors
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.fragment.dialog.TimePickerDialogFragment
import java.lang.ref.WeakReference
import org.threeten.bp.LocalTime

/**
 * Implements OnTimeSetListener so the picker dialog opened by showTimePicker can report the chosen
 * time back to this activity.
 */
class OnboardingActivity : AppCompatActivity(), TimePickerDialogFragment.OnTimeSetListener {

    private val viewModel: OnboardingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model keeps these callbacks and can outlive this activity across configuration
        // changes, so they hold only a weak reference. Each onCreate assigns them again for the
        // new instance. Once the old activity is gone, the callbacks do nothing.
        val activityRef = WeakReference(this)
        // Maps each goal string resource id to its text. If the activity is gone, that goal
        // becomes an empty string, so the result keeps the same size as the input list.
        viewModel.resolveGoals = { goals ->
            goals.map {
                activityRef.get()?.getString(it) ?: ""
            }
        }

        viewModel.logOut = {
            activityRef.get()?.let {
                SharedLogoutController.getInstance().performLogout(it, false, true)
            }
        }

        // The retry button on the save error screen calls this same callback, so retrying leads to
        // the start activity.
        viewModel.finish = {
            activityRef.get()?.goToHomeScreen()
        }

        setContent {
            PatternTheme {
                OnboardingScreen(viewModel, ::showTimePicker)
            }
        }

        // Called on every onCreate, after the callbacks are in place. The retry buttons on both
        // loading error screens call it again.
        viewModel.prepareForOnboarding()
    }

    /**
     * The view model returns the component's current time to seed the picker and remembers the
     * component as the one being edited. onTimeSet later writes to that remembered component, so
     * this call has to come before the dialog is shown.
     */
    private fun showTimePicker(component: DailyRoutineState.Component) {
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
     * The tag is not checked, so any time reported here goes to whichever component showTimePicker
     * last marked for editing.
     */
    override fun onTimeSet(tag: String?, time: LocalTime) {
        viewModel.setTimeForEditingRoutineComponent(time)
    }

    companion object {
        private const val TIME_PICKER_DIALOG_TAG = "TIME_PICKER_DIALOG_TAG"
    }
}

/**
 * Reads state only from the view model's two flows and routes every action back to it. The one
 * exception is the time picker, which is delegated to the caller because it needs an activity.
 */
@Composable
fun OnboardingScreen(
    viewModel: OnboardingViewModel,
    onShowTimePicker: (DailyRoutineState.Component) -> Unit
) {
    // navigationState may be null. While it is null, no bar or divider is drawn and the content
    // sits at the top.
    val navigationState by viewModel.navigationState.collectAsState()
    val state by viewModel.state.collectAsState()

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        navigationState?.let { onboardingState ->
            OnboardingNavigationBar(onboardingState) { viewModel.goBack() }
            Divider()
        }

        // Each state class chooses one screen. Both loading errors retry with
        // prepareForOnboarding, while the save error retries through finish. The PetName and
        // MeterPersonaChoice screens get a trailing lambda that throws, because that action is not
        // expected in onboarding. Any state not matched here renders nothing. Content states hold
        // their value in a holder; in the branches that use remember, that holder is captured the
        // first time the branch is composed, and its value is read on each recomposition.
        NavigationFlow(state) { onboardingState ->
            when (onboardingState) {
                is OnboardingViewModel.State.Loading -> OnboardingProgress(stringResource(R.string.default_content_loading))
                is OnboardingViewModel.State.ErrorLoading -> OnboardingError(
                    message = stringResource(R.string.plan_fetch_failed),
                    onRetry = viewModel::prepareForOnboarding,
                    onLogOut = { viewModel.logOut() }
                )
                is OnboardingViewModel.State.PlanNotAvailable -> OnboardingError(
                    message = onboardingState.contentState.value.resolve(),
                    onRetry = viewModel::prepareForOnboarding,
                    onLogOut = { viewModel.logOut() }
                )
                is OnboardingViewModel.State.Goals -> GoalsScreen(
                    state = remember { onboardingState.contentState }.value,
                    onFixedGoalCheckedChange = viewModel::setFixedGoalChecked,
                    onCustomGoalChange = viewModel::setCustomGoal,
                    onSetGoalsClick = { viewModel.advance(OnboardingViewModel.Step.Goals) }
                )
                is OnboardingViewModel.State.Commitment -> CommitmentScreen(
                    state = remember { onboardingState.contentState }.value,
                    onSignedChange = viewModel::setCommitmentSigned,
                    onTermsAcceptedChange = viewModel::setTermsAccepted,
                    onCommitClick = viewModel::setTermsAcceptedAndAdvance,
                    onGetStartedClick = { viewModel.advance(OnboardingViewModel.Step.Commitment) }
                )
                is OnboardingViewModel.State.WidgetChoice -> WidgetChoiceScreen(
                    state = remember { onboardingState.contentState }.value,
                    onWidgetOptionClick = viewModel::setSelectedWidget,
                    onPetNameChange = viewModel::setPetNameFromWidgetChoice,
                    onConfirmClick = viewModel::confirmWidgetChoice,
                    onDismissSelectOptionDialog = viewModel::dismissWidgetChoiceDialog
                )
                is OnboardingViewModel.State.PetChoice -> PetChoiceScreen(
                        state = remember { onboardingState.contentState }.value,
                        onPetOptionClick = viewModel::setSelectedPet
                )
                // Making a new selection belongs to the settings flow and should not happen in
                // onboarding.
                is OnboardingViewModel.State.PetName -> PetNameScreen(
                    state = remember { onboardingState.contentState }.value,
                    onPetNameChange = viewModel::setPetNameFromNameEntry,
                    onConfirmClick = viewModel::confirmPetName
                ) { error("Should not happen in onboarding") }
                is OnboardingViewModel.State.MeterPersonaChoice -> MeterPersonaChoiceScreen(
                    state = remember { onboardingState.contentState }.value,
                    onPersonaOptionClick = viewModel::setSelectedPersona,
                    onConfirmClick = viewModel::confirmPersonaChoice,
                    onDismissSelectOptionDialog = viewModel::dismissPersonaChoiceDialog
                ) { error("Should not happen in onboarding") }
                is OnboardingViewModel.State.Routine -> RoutineScreen(
                    state = remember { onboardingState.contentState }.value,
                    onShowTimePicker = onShowTimePicker,
                    onConfirmRoutine = viewModel::confirmRoutine,
                    onDismissValidationDialog = viewModel::dismissRoutineValidationDialog
                )
                is OnboardingViewModel.State.Saving -> OnboardingProgress(stringResource(R.string.saving_generic))
                is OnboardingViewModel.State.ErrorSaving -> OnboardingError(
                    message = stringResource(R.string.onboarding_error),
                    onRetry = { viewModel.finish() },
                    onLogOut = { viewModel.logOut() }
                )
                else -> { }
            }
        }
    }
}

/**
 * Full-screen, centred spinner with a message below it. It is used for both the Loading and Saving
 * states, and only the text differs.
 */
@Composable
fun OnboardingProgress(message: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PatternTheme.colors.surfaceSecondary)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()

        Text(
            message,
            modifier = Modifier.padding(top = PatternTheme.metrics.spacing.distinctContent.vertical),
            color = PatternTheme.colors.onSurfaceEmphasisMedium,
            style = PatternTheme.typography.h7
        )
    }
}

/**
 * Full-screen, centred message followed by two full-width buttons: retry, then a destructively
 * coloured log out. Every error state reuses it and passes its own callbacks.
 */
@Composable
fun OnboardingError(message: String, onRetry: () -> Unit, onLogOut: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PatternTheme.colors.surfaceSecondary)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
        ) {
        Text(
            message,
            color = PatternTheme.colors.onSurfaceEmphasisMedium,
            style = PatternTheme.typography.h7,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(PatternTheme.metrics.spacing.buttonStripTop))

        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = onRetry
        ) {
            Text(stringResource(R.string.retry))
        }

        Spacer(Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))

        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = onLogOut,
            colors = destructiveButtonColors()
        ) {
            Text(stringResource(R.string.LOG_OUT))
        }
    }
}

/**
 * Top bar with back on the left, centred progress text and bar in the middle, and an invisible
 * slot on the right. The right slot matches the left button so the middle column sits between two
 * slots of the same kind.
 */
@Composable
fun OnboardingNavigationBar(
    state: OnboardingViewModel.NavigationState,
    onBackClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When back is not allowed, the button is disabled, its click does nothing and no icon is
        // drawn. The empty IconButton still occupies its slot, so the progress column does not
        // shift between steps.
        IconButton(
            onClick = if (state.canGoBack) onBackClick else { { } },
            enabled = state.canGoBack
        ) {
            if (state.canGoBack) {
                Icon(
                    painter = painterResource(R.drawable.back_arrow),
                    contentDescription = null,
                    tint = PatternTheme.colors.primary
                )
            }
        }
        Spacer(Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
        // weight(1F) gives this column all the width left over after both buttons and both
        // spacers.
        Column(
            modifier = Modifier.weight(1F),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = state.progressText.resolve(),
                modifier = Modifier.fillMaxWidth(),
                color = PatternTheme.colors.onSurfaceEmphasisMedium,
                style = PatternTheme.typography.caption,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(PatternTheme.metrics.spacing.closelyRelatedContent.vertical))
            // progress is a fraction; for example, 0.5 fills half the bar.
            LinearProgressIndicator(
                progress = state.progress,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Mirrors the spacer after the back button, so the gaps on both sides of the progress
        // column are equal.
        Spacer(Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))

        // Placeholder that is disabled, transparent and has a zero-size icon. It only takes up the
        // same kind of slot as the back button on the left.
        IconButton(
            onClick = {},
            enabled = false
        ) {
            Icon(
                painter = painterResource(R.drawable.close),
                contentDescription = null,
                tint = Color.Transparent,
                modifier = Modifier.size(0.dp)
            )
        }
    }
}

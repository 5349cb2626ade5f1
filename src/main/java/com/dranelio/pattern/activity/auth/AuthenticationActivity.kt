/*
 * Runs the login and account-creation flow by rendering the state of AuthenticationViewModel with
 * Compose and launching the next activity when asked. onCreate first registers the view model's
 * three navigation callbacks, then collects overallUiState and maps each screen-state type to a
 * composable wired to view model methods. The back button and the date picker also go through the
 * view model: goBack decides whether the activity handles back itself, and a picked date is
 * forwarded from onDateSet.
 */
package com.dranelio.pattern.activity.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.dranelio.pattern.activity.StartActivity
import com.dranelio.pattern.activity.registration.RegistrationFormActivity
import com.dranelio.pattern.compose.content.NavigationFlow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.showAndListen
import com.dranelio.pattern.fragment.dialog.DatePickerDialogFragment
import com.dranelio.pattern.model.auth.InviteCode
import com.dranelio.pattern.util.TransitionUtils
import health.pattern.mobile.core.authentication.screen.DateOfBirthScreenState
import health.pattern.mobile.core.authentication.screen.InviteCodeScreenState
import health.pattern.mobile.core.authentication.screen.SendLoginEmailScreenState
import org.threeten.bp.LocalDate

/**
 * Common activity that handle the login/create account flows.
 * All logic is externalised in [viewModel], activity role is to interpret events and to
 * connect states to the UI layer.
 */
class AuthenticationActivity : AppCompatActivity(), DatePickerDialogFragment.OnDateSetListener {
    val viewModel: AuthenticationViewModel by viewModels()

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callbacks are set again on every onCreate, so after a configuration change they
        // point at the new activity instance. The payload is cast to InviteCode, which throws
        // ClassCastException if the view model passes anything else.
        viewModel.onStartOAuth2Authentication = {
            val intent = OAuth2Activity.newIntent(this, it as InviteCode)
            TransitionUtils.startActivitySliding(this, null, intent)
        }
        viewModel.onStartRegistration = {
            val intent = RegistrationFormActivity.newIntent(this, it as InviteCode, true, true)
            TransitionUtils.startActivitySliding(this, null, intent)
        }
        viewModel.onAuthenticationDone = {
            startActivity(StartActivity.newIntent(this))
        }

        setContent {
            // The flow is collected as Compose state, so each new overallUiState emission
            // recomposes NavigationFlow with the current screen.
            val state by viewModel.overallUiState.collectAsState()
            PatternTheme {
                NavigationFlow(state = state) { s ->
                    val screenState = remember { s.contentState }.value

                    // The when is a statement with no else branch, so a content state of any other
                    // type renders nothing.
                    when (screenState) {
                        is InviteCodeScreenState -> {
                            InviteCodeScreen(
                                state = screenState,
                                onInviteCodeChange = viewModel::setInviteCode,
                                onSubmit = viewModel::submitInviteCode,
                                onLoggedOutClick = viewModel::advanceToLoggedOut,
                            )
                        }
                        is SendLoginEmailScreenState -> {
                            SendLoginEmailScreen(
                                state = screenState,
                                onEmailChange = viewModel::setEmail,
                                onSend = viewModel::sendEmail,
                                onBackClick = viewModel::goBack,
                            )
                        }
                        is DateOfBirthScreenState -> {
                            DateOfBirthScreen(
                                state = screenState,
                                onDateOfBirthPickerClick = this@AuthenticationActivity::showDatePicker,
                                onConfirm = viewModel::confirmDateOfBirth,
                                onBackClick = viewModel::goBack,
                            )
                        }
                    }
                }
            }
        }
    }
    // endregion

    // region UI internal logic
    override fun onBackPressed() {
        // The default back behaviour runs only when goBack returns false, which leaves in-flow
        // back navigation to the view model.
        if (!viewModel.goBack()) {
            super.onBackPressed()
        }
    }

    fun showDatePicker() {
        val fragment = DatePickerDialogFragment.newInstance(style = DatePickerDialogFragment.Style.Slots)
        // The dialog reports back through this activity's OnDateSetListener implementation under
        // this tag.
        fragment.showAndListen(this, DATE_PICKER_DIALOG_TAG)
    }

    /**
     * The tag is ignored, so every date from any picker shown by this activity becomes the date of
     * birth.
     */
    override fun onDateSet(tag: String?, date: LocalDate) {
        viewModel.setDateOfBirth(date)
    }
    // endregion

    companion object {
        private const val DATE_PICKER_DIALOG_TAG = "DATE_PICKER_DIALOG_TAG"
        /**
         * @param initialMode the mode the authentication flow starts in.
         *
         * @return the new intent
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            initialMode: health.pattern.mobile.core.authentication.controller.AuthenticationViewModel.InitialMode
        ): Intent {
            return Intent(context, AuthenticationActivity::class.java).apply {
                // The cast selects the Parcelable overload of putExtra and throws at runtime if
                // the mode is not Parcelable.
                putExtra(AuthenticationViewModel.EXTRA_INITIAL_MODE, initialMode as Parcelable)
            }
        }
    }
}

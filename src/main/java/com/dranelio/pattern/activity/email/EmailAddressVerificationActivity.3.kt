package com.dranelio.pattern.activity.email

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dranelio.pattern.activity.CancellableActivity
import com.dranelio.pattern.compose.content.NavigationFlow
import com.dranelio.pattern.compose.theme.PatternTheme
import health.pattern.mobile.core.email.screen.EmailVerificationCodeScreenState
import health.pattern.mobile.core.email.screen.EmailVerificationConfirmationScreenState
import java.lang.ref.WeakReference

class EmailAddressVerificationActivity : CancellableActivity() {
    /**
     * viewModels() scopes this to the activity, so it survives configuration changes while the
     * activity instance is replaced.
     */
    private val viewModel: EmailAddressVerificationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hold the activity weakly so the view model doesn't keep it alive
        val weakThis = WeakReference(this)
        viewModel.setFinish {
            // If the activity has already been collected, the callback does nothing.
            weakThis.get()?.finish()
        }

        setContent {
            // Each new overall state triggers a recomposition of the navigation flow.
            val overallState by viewModel.overallUiState.collectAsState()

            PatternTheme {
                NavigationFlow(overallState, Modifier.fillMaxSize()) { state ->
                    val contentState by remember { state.contentState }

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .background(PatternTheme.colors.surface)
                            .padding(PatternTheme.metrics.margin.root),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Index and title come from the same contentState as the body below, so
                        // the header follows the step being shown.
                        EmailAddressVerificationStepHeader(
                            stepIndex = viewModel.stepIndex(contentState),
                            stepTitle = viewModel.stepTitle(contentState)
                        )
                        Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

                        // Binding to a local val lets the branches smart-cast, which the delegated
                        // contentState does not allow. Cancel calls finish() directly rather than
                        // going through the view model. Any other state shows only the header.
                        when (val stepState = contentState) {
                            is EmailVerificationCodeScreenState -> EmailVerificationCodeScreen(
                                stepState,
                                viewModel::sendCode,
                                viewModel::advanceFromAlreadyVerified,
                                viewModel::setCode,
                                viewModel::submitCode,
                                { finish() },
                                viewModel::dismissSendErrorDialog,
                                viewModel::dismissVerifyErrorDialog
                            )

                            is EmailVerificationConfirmationScreenState -> EmailVerificationConfirmationScreen(
                                viewModel::finishVerification
                            )

                            else -> Unit
                        }
                    }
                }
            }
        }
    }
}

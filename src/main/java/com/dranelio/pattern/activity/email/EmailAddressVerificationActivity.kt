/*
 * Builds a two-step email verification flow in Compose. The activity collects the view model's
 * overall UI state and hands it to NavigationFlow. For each state, NavigationFlow renders a step
 * header followed by either the code-entry screen or the confirmation screen. User actions go
 * straight to view model methods passed in as callbacks. The view model can close the activity
 * through a finish lambda that holds the activity only weakly.
 */
package com.dranelio.pattern.activity.email

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dranelio.pattern.activity.CancellableActivity
import com.dranelio.pattern.compose.content.NavigationFlow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.email.screen.EmailVerificationCodeScreenState
import health.pattern.mobile.core.email.screen.EmailVerificationConfirmationScreenState
import health.pattern.mobile.core.resource.StringResource
import java.lang.ref.WeakReference

/**
 * Draws two dots with the one at position index filled and the other outlined, then the title
 * centred below them. Index 0 fills the first dot and 1 fills the second; any other value leaves
 * both dots outlined.
 */
@Composable
private fun EmailAddressVerificationStepHeader(
    index: Int,
    title: StringResource,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        val color = PatternTheme.colors.onSurfaceEmphasisMedium
        // Step indicator: the current step is a filled dot, the other one is outlined.
        repeat(2) {
            // Padding comes first in the chain, so it stays as an empty gap around the dot; the
            // clip, fill or border and the 13.dp size apply to the inner area.
            var modifier: Modifier = Modifier
                .padding(PatternTheme.metrics.spacing.closelyRelatedContent)
            // With index 1, the pass where it is 0 gives an outlined ring, and the pass where it
            // is 1 gives a filled circle.
            modifier = if (index == it) {
                modifier.clip(CircleShape)
                    .background(color)
            } else {
                modifier.border(1.dp, color, CircleShape)
            }
            Box(modifier.size(13.dp))
        }
    }
    Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
    Text(
        text = title.resolve(),
        modifier = Modifier.fillMaxWidth(),
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        textAlign = TextAlign.Center,
        style = PatternTheme.typography.caption,
    )
}

/**
 * Design-time preview that shows the header with the first dot filled on a surface background.
 */
@Preview
@Composable
private fun EmailAddressVerificationStepHeaderPreview() {
    PatternTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(PatternTheme.colors.surface)
                .padding(PatternTheme.metrics.margin.root),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // index is 0 while the literal title reads "Step 1"; the two are set independently.
            EmailAddressVerificationStepHeader(
                index = 0,
                title = StringResource.forString("Step 1: This is the step title"),
            )
        }
    }
}

class EmailAddressVerificationActivity : CancellableActivity() {
    /**
     * The view model is scoped to this activity and outlives configuration changes, so it can
     * outlive any single activity instance.
     */
    private val viewModel: EmailAddressVerificationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hold the activity weakly so the view model doesn't keep it alive
        val weakThis = WeakReference(this)
        // The lambda is reassigned on every onCreate, so after recreation it targets the new
        // instance; if the referenced activity has been collected, calling it does nothing.
        viewModel.finish = {
            weakThis.get()?.finish()
        }

        setContent {
            // Each new value emitted by overallUiState triggers recomposition of the flow below.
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
                        // The step number and title are both derived from the current content
                        // state by the view model, so they change together with the displayed
                        // screen.
                        EmailAddressVerificationStepHeader(
                            index = viewModel.stepIndex(contentState),
                            title = viewModel.stepTitle(contentState)
                        )
                        Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

                        // The code screen gets a cancel callback that simply finishes the
                        // activity. Any state other than the two screen types renders only the
                        // header and spacer.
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

/*
 * Builds the onboarding screen where a user reviews a plan and, when the plan requires
 * confirmation, signs and accepts terms before committing. CommitmentScreen wraps a scrolling
 * content column in a modal bottom sheet, and the main button either opens that sheet or calls
 * onGetStartedClick directly, depending on requiresConfirmation. The screen keeps no plan state of
 * its own: signature and checkbox changes leave through callbacks and return as a new
 * CommitmentScreenState, which also decides whether Commit is enabled. The only local state is the
 * sheet's visibility and a flag for the terms dialog. The previews drive the same loop with a
 * holder that copies the state on each callback.
 */
package com.dranelio.pattern.activity.onboarding

import android.webkit.WebView

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.github.gcacace.signaturepad.views.SignaturePad
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.dialog.BaseDialog
import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource

import kotlinx.coroutines.launch

/**
 * Callers must store each reported change and pass the updated state back in, or the checkbox, the
 * signing hint and the pad will not change.
 */
@Composable
fun CommitmentScreen(
    state: CommitmentScreenState,
    onSignedChange: (Boolean) -> Unit,
    onTermsAcceptedChange: (Boolean) -> Unit,
    onCommitClick: () -> Unit,
    onGetStartedClick: () -> Unit,
) {
    // Because skipHalfExpanded is true, show() opens the sheet fully expanded rather than stopping
    // at half height.
    val signatureBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    // show() suspends, so it has to be launched from a scope tied to this composition. The scope
    // is cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // This is held with remember, not rememberSaveable, so an open terms dialog survives
    // recomposition but not a configuration change.
    val showTermsAndConditions = remember { mutableStateOf(false) }

    ModalBottomSheetLayout(
        sheetContent = {
            SignatureBottomSheet(
                state = state,
                onSignedChange = onSignedChange,
                onTermsAcceptedChange = onTermsAcceptedChange,
                onShowTermsClick = { showTermsAndConditions.value = true },
                onCommitClick = onCommitClick,
            )
        },
        sheetState = signatureBottomSheetState,
        content = {
            CommitmentScreenContent(
                state = state,
                onConfirmationClick = {
                    // Plans that need confirmation are signed in the bottom sheet first
                    if (state.requiresConfirmation) {
                        // Nothing in this file hides the sheet again. It closes through the
                        // layout's own gestures or the scrim.
                        coroutineScope.launch { signatureBottomSheetState.show() }
                    } else {
                        // On this path no signature or terms acceptance is collected.
                        onGetStartedClick()
                    }
                },
            )
            if (showTermsAndConditions.value) {
                // The flag is set from the terms link inside the sheet and is cleared only through
                // onDismiss.
                TermsAndConditionsDialog(
                    onDismiss = { showTermsAndConditions.value = false },
                )
            }
        },
    )
}

/**
 * Lays out a padded header, full-width activity rows and a footer with the action button, all in
 * one vertically scrolling column.
 */
@Composable
private fun CommitmentScreenContent(
    state: CommitmentScreenState,
    onConfirmationClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.listBackground),
    ) {
        // Only the header and footer get the root margin. The activity rows sit outside it so they
        // span the full width.
        Column(Modifier.padding(PatternTheme.metrics.margin.root)) {
            GroupLogo(
                logoPath = state.logoPath,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
            )
            // The heading above the plan name appears only for plans that must be signed. Its
            // spacer sits inside the if, so no gap is left otherwise.
            if (state.requiresConfirmation) {
                Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = stringResource(R.string.lets_review_plan),
                    style = PatternTheme.typography.h5,
                    color = PatternTheme.colors.titleOnSurface,
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = state.planName,
                style = PatternTheme.typography.h6,
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                textAlign = TextAlign.Center,
            )
            // groupName and welcomeText are optional. Each one's spacer is inside its null check,
            // so a missing field leaves no gap.
            if (state.groupName != null) {
                Spacer(Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = state.groupName,
                    style = PatternTheme.typography.body1,
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                    textAlign = TextAlign.Center,
                )
            }

            if (state.welcomeText != null) {
                Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = state.welcomeText,
                    style = PatternTheme.typography.body1,
                    color = PatternTheme.colors.onSurfaceEmphasisMedium,
                    textAlign = TextAlign.Center,
                )
            }
        }

        // Draws one row and one divider per activity, including after the last row. An empty list
        // draws nothing, so the header runs straight into the footer.
        state.activities.forEach { activity ->
            Column {
                GenericListRow(
                    leadingContent = {
                        Image(
                            painter = painterResource(activity.imageResource),
                            contentDescription = null,
                            modifier = Modifier.size(32.dp),
                        )
                    },
                    title = activity.description,
                )
                Divider()
            }
        }
        Spacer(Modifier.weight(1f))
        Column(
            Modifier
                .fillMaxWidth()
                .padding(PatternTheme.metrics.margin.root),
        ) {
            // The footer prompt matches the header heading and is likewise shown only when
            // confirmation is required.
            if (state.requiresConfirmation) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = stringResource(R.string.ready_commit_plan),
                    style = PatternTheme.typography.body1,
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(Modifier.height(PatternTheme.metrics.spacing.buttonStripTop))
            Button(
                modifier = Modifier.fillMaxWidth(),
                onClick = onConfirmationClick,
            ) {
                // The label comes from state rather than a fixed string. The previews pass commit
                // for the confirmation plan and get_started for the plain one.
                Text(state.confirmationActionName.resolve())
            }
        }
    }
}

/**
 * Contains the signature pad, a Clear button, the terms checkbox with its link, and the Commit
 * button. Whether Commit is enabled is read from state.canCommit, not computed here.
 */
@Composable
fun SignatureBottomSheet(
    state: CommitmentScreenState,
    onSignedChange: (Boolean) -> Unit,
    onTermsAcceptedChange: (Boolean) -> Unit,
    onShowTermsClick: () -> Unit,
    onCommitClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(PatternTheme.metrics.margin.root),
    ) {
        // A fixed 150dp box stacks the pad, the R.string.x marker and the hint. Children declared
        // later draw on top of earlier ones.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp),
        ) {
            // factory runs once, when the view is first created. The listener it installs turns
            // the pad's signed and cleared events into onSignedChange calls.
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { context ->
                    SignaturePad(context, null).apply {
                        setOnSignedListener(object : SignaturePad.OnSignedListener {
                            // Starting a stroke is not reported. Only a completed signature
                            // reports true.
                            override fun onStartSigning() {}

                            override fun onSigned() {
                                onSignedChange(true)
                            }

                            override fun onClear() {
                                onSignedChange(false)
                            }
                        })
                    }
                },
                update = { signaturePad ->
                    if (!state.signed) {
                        // Clearing is driven by state. The Clear button only reports false, and
                        // once the caller stores signed = false, this update call wipes the
                        // drawing. It also runs for the first state, so a pad shown with signed =
                        // false starts empty.
                        signaturePad.clear()
                    }
                },
            )

            Text(
                modifier = Modifier.align(Alignment.BottomStart),
                text = stringResource(R.string.x),
                style = PatternTheme.typography.h4,
            )

            // The hint shows only while the state is unsigned. It is declared after the pad, so it
            // draws over it.
            if (!state.signed) {
                Text(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    text = stringResource(R.string.sign_with_your_finger),
                    style = PatternTheme.typography.caption,
                    color = PatternTheme.colors.onSurfaceEmphasisMedium,
                )
            }
        }

        Divider()

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
        // This only reports false. The drawing itself is removed by the pad's update block once
        // the caller's state comes back unsigned.
        TextButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = { onSignedChange(false) },
        ) {
            Text(stringResource(R.string.clear))
        }

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This is a controlled checkbox: a tap only calls onTermsAcceptedChange, and the tick
            // follows state.termsAccepted after the caller updates it.
            Checkbox(
                checked = state.termsAccepted,
                onCheckedChange = onTermsAcceptedChange,
            )
            Spacer(Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))

            val acceptPattern = stringResource(R.string.i_accept_pattern_s)
            val termsAndConditions = stringResource(R.string.terms_conditions)
            // Builds two tagged ranges, one for the accept text plus a trailing space and one for
            // the terms link. For example, with a 10-character accept text, offsets 0 to 10 carry
            // AcceptTerms and offset 11 onward carries ViewTerms.
            val tncText = buildAnnotatedString {
                // The tag and its value are the same string. Each pop() closes the range opened by
                // the push before it.
                pushStringAnnotation("AcceptTerms", "AcceptTerms")
                withStyle(SpanStyle(color = PatternTheme.colors.onSurfaceEmphasisHigh)) {
                    append(acceptPattern)
                    append(" ")
                }
                pop()
                pushStringAnnotation("ViewTerms", "ViewTerms")
                withStyle(SpanStyle(color = PatternTheme.colors.primary)) {
                    append(termsAndConditions)
                }
                pop()
            }
            // onClick receives the character offset that was tapped and looks up the tags covering
            // it. A tap on the accept text can only set acceptance to true, while the checkbox can
            // also clear it. A tap on the link raises the dialog flag in CommitmentScreen.
            ClickableText(
                modifier = Modifier.weight(1f),
                text = tncText,
                onClick = { offset ->
                    tncText.getStringAnnotations(offset, offset).forEach { annotation ->
                        when (annotation.tag) {
                            "AcceptTerms" -> onTermsAcceptedChange(true)
                            "ViewTerms" -> onShowTermsClick()
                        }
                    }
                },
            )
        }

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
        // The button stays disabled until the caller's state sets canCommit. This composable does
        // not combine signed and termsAccepted itself.
        Button(
            modifier = Modifier.fillMaxWidth(),
            enabled = state.canCommit,
            onClick = onCommitClick,
        ) {
            Text(stringResource(R.string.commit))
        }
    }
}

/**
 * Shows a title row with a close button above a WebView. Both the close button and the dialog's
 * dismiss request call onDismiss, which in CommitmentScreen clears the flag that shows this
 * dialog.
 */
@Composable
fun TermsAndConditionsDialog(onDismiss: () -> Unit) {
    BaseDialog(onDismissRequest = onDismiss) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(PatternTheme.colors.surface),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.terms_and_conditions_title),
                style = PatternTheme.typography.body1,
                color = PatternTheme.colors.titleOnSurface,
            )
            IconButton(onClick = onDismiss) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                )
            }
        }

        Divider()

        // The WebView is created once by factory. With no update block, recomposition leaves it
        // unchanged, and weight(1f) gives it the height left under the title row.
        AndroidView(
            modifier = Modifier.weight(1f),
            factory = { context -> WebView(context) },
        )
    }
}

/**
 * With no activities and no confirmation, the button calls onGetStartedClick directly, which is
 * empty in the preview.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun CommitmentScreenNoActivitiesPreview() {
    PatternTheme {
        CommitmentScreenPreview(
            initialState = sampleState(
                activities = emptyList(),
                requiresConfirmation = false,
                confirmationActionName = StringResource.forId(R.string.get_started),
            ),
        )
    }
}

/**
 * With requiresConfirmation true, the button opens the signature sheet, so the signing and
 * checkbox loop can be tried.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun CommitmentScreenRegularPreview() {
    PatternTheme {
        CommitmentScreenPreview(
            initialState = sampleState(
                activities = sampleActivities(),
                requiresConfirmation = true,
                confirmationActionName = StringResource.forId(R.string.commit),
            ),
        )
    }
}

/**
 * Every sample starts unsigned, with terms not accepted and canCommit false. The preview callbacks
 * never change canCommit, so Commit stays disabled in previews.
 */
private fun sampleState(
    activities: List<CommitmentScreenState.PlanActivity>,
    requiresConfirmation: Boolean,
    confirmationActionName: StringResource,
) = CommitmentScreenState(
    logoPath = null,
    planName = "Plan Name",
    groupName = "Group Name",
    welcomeText = "Welcome text",
    activities = activities,
    requiresConfirmation = requiresConfirmation,
    confirmationActionName = confirmationActionName,
    signed = false,
    termsAccepted = false,
    canCommit = false,
)

/**
 * Two sample rows, each using the image that the getImageResource extension returns for its
 * TaskType.
 */
private fun sampleActivities(): List<CommitmentScreenState.PlanActivity> {
    return listOf(
        CommitmentScreenState.PlanActivity(
            imageResource = TaskType.checkWeight.getImageResource(),
            description = "Check your weight",
        ),
        CommitmentScreenState.PlanActivity(
            imageResource = TaskType.checkHR.getImageResource(),
            description = "Check your heart rate",
        ),
    )
}

@Composable
private fun CommitmentScreenPreview(initialState: CommitmentScreenState) {
    // Holds the state the way a real caller would. Each callback writes a copy with one field
    // changed, which recomposes CommitmentScreen with the new value.
    val state = remember { mutableStateOf(initialState) }
    CommitmentScreen(
        state = state.value,
        onSignedChange = { signed ->
            state.value = state.value.copy(signed = signed)
        },
        onTermsAcceptedChange = { accepted ->
            state.value = state.value.copy(termsAccepted = accepted)
        },
        onCommitClick = {
        },
        onGetStartedClick = {
        },
    )
}

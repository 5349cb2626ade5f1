package com.dranelio.pattern.activity.feeding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.StringResource

@Composable
fun FeedingSkipScreen(
    state: FeedingSkipScreenState,
    onReasonClick: (Int) -> Unit,
    onOtherReasonChange: (String) -> Unit,
    onSaveClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.listBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.feeding_activity_skipped_question),
            modifier = Modifier
                .fillMaxWidth()
                .padding(PatternTheme.metrics.margin.root),
            color = PatternTheme.colors.titleOnSurface,
            style = PatternTheme.typography.h6,
            textAlign = TextAlign.Center,
        )

        state.reasons.forEachIndexed { index: Int, option: StringResource ->
            GenericListRow(
                modifier = Modifier.clickable { onReasonClick(index) },
                title = option.resolve(),
                showDisclosureIndicator = true
            )
            Divider()
        }

        if (state.otherReason != null) {
            val reasonTitle = stringResource(R.string.other_reason)
            FormField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = PatternTheme.metrics.margin.root.horizontal,
                        vertical = PatternTheme.metrics.spacing.distinctContent.vertical,
                    ),
                label = reasonTitle,
                error = state.otherReasonError?.resolve(),
                errorStyle = PatternTheme.typography.caption,
            ) {
                OutlinedTextField(
                    value = state.otherReason,
                    onValueChange = onOtherReasonChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = PatternTheme.typography.body1,
                    singleLine = false,
                    maxLines = Int.MAX_VALUE,
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            Button(
                onClick = onSaveClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PatternTheme.metrics.margin.root),
            ) {
                Text(text = stringResource(R.string.save))
            }
        }
    }
}

@Preview
@Composable
private fun FeedingSkipScreenPreview() = PatternTheme {
    FeedingSkipScreen(
        state = FeedingSkipScreenState(
            reasons = listOf(
                StringResource.forString("Option 1"),
                StringResource.forString("Option 2"),
                StringResource.forString("Option 3"),
            ),
            otherReason = null,
            otherReasonError = null,
        ),
        onReasonClick = {},
        onOtherReasonChange = {},
        onSaveClick = {},
    )
}

@Preview
@Composable
private fun FeedingSkipScreenOtherReasonPreview() = PatternTheme {
    FeedingSkipScreen(
        state = FeedingSkipScreenState(
            reasons = listOf(
                StringResource.forString("Option 1"),
                StringResource.forString("Option 2"),
                StringResource.forString("Option 3"),
            ),
            otherReason = "",
            otherReasonError = null,
        ),
        onReasonClick = {},
        onOtherReasonChange = {},
        onSaveClick = {},
    )
}

/*
 * Renders a scrollable pet-selection screen: a prompt, an optional detail line, then a two-by-two
 * grid of dog, cat, dolphin and turtle cells, each with a quote above a bordered, tappable image.
 * PetChoiceScreen takes every text from the passed PetChoiceScreenState through resolve() and
 * keeps no state of its own beyond its scroll position. PetOptionCell draws one cell and reports a
 * tap through the callback it receives. Each cell's callback passes its fixed PetOption to the
 * caller.
 */
package com.dranelio.pattern.activity.more.homewidget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve

@Composable
fun PetChoiceScreen(state: PetChoiceScreenState, onPetOptionClick: (PetChoiceScreenState.PetOption) -> Unit) {
    // Scroll comes before background and padding, so the background and root margin belong to the
    // scrolling content and move with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
    ) {
        Text(
            text = state.prompt.resolve(),
            style = PatternTheme.typography.body1,
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
        )
        // The spacer sits inside the null check, so a missing detail leaves no extra gap above the
        // grid.
        if (state.promptDetail != null) {
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
            Text(
                text = state.promptDetail.resolve(),
                style = PatternTheme.typography.body1,
                color = PatternTheme.colors.onSurfaceEmphasisMedium,
            )
        }
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        // Bottom alignment keeps both images level: if the dog quote wraps to two lines and the
        // cat quote takes one, the cat cell drops by a line.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom) {
            // Equal weights split the row width left after the spacer into two equal halves.
            PetOptionCell(
                quote = state.dogQuote.resolve(),
                imageResource = R.drawable.dog_happy1,
                onClick = { onPetOptionClick(PetChoiceScreenState.PetOption.Dog) },
                modifier = Modifier.weight(1f),
            )
            Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
            PetOptionCell(
                quote = state.catQuote.resolve(),
                imageResource = R.drawable.cat_happy1,
                onClick = { onPetOptionClick(PetChoiceScreenState.PetOption.Cat) },
                modifier = Modifier.weight(1f),
            )
        }
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom) {
            PetOptionCell(
                quote = state.dolphinQuote.resolve(),
                imageResource = R.drawable.dolphin_happy1,
                onClick = { onPetOptionClick(PetChoiceScreenState.PetOption.Dolphin) },
                modifier = Modifier.weight(1f),
            )
            Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
            PetOptionCell(
                quote = state.turtleQuote.resolve(),
                imageResource = R.drawable.virgil_happy1,
                onClick = { onPetOptionClick(PetChoiceScreenState.PetOption.Turtle) },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * The modifier is applied only to the outer Column, which is where the caller's weight takes
 * effect.
 */
@Composable
private fun PetOptionCell(
    quote: String,
    @DrawableRes imageResource: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        Text(
            text = quote,
            style = PatternTheme.typography.h6,
            color = PatternTheme.colors.titleOnSurface,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
        // Modifier order matters: the border wraps the full 150dp box, the 4dp padding then insets
        // the drawing to 142dp tall, and clickable comes last, so only that inner area responds to
        // taps.
        Image(
            painter = painterResource(imageResource),
            contentDescription = null,
            modifier = Modifier
                .border(1.dp, PatternTheme.colors.onSurfaceEmphasisHigh, MaterialTheme.shapes.small)
                .fillMaxWidth()
                .height(150.dp)
                .padding(4.dp)
                .clickable(onClick = onClick),
        )
    }
}

@Preview
@Composable
private fun PetChoiceScreenPreview() {
    PatternTheme {
        // The preview builds the state with its no-argument constructor and ignores clicks.
        PetChoiceScreen(PetChoiceScreenState(), onPetOptionClick = { })
    }
}

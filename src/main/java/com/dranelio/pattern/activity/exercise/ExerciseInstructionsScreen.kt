/*
 * Draws an exercise's instruction page in Compose from an ExerciseInstructionsScreenState. The
 * page has a centred title, then optional rows for position, sets and reps, intensity and
 * duration, then a media and text area, then an optional skip/start button strip.
 * ExerciseInstructionsScreen builds the fixed header and footer. It hands the image, video, notes
 * and instructions to ExerciseInstructionsContent, whose weighted height makes only that middle
 * part scroll. Each optional section is drawn only when its state field is non-null, and the two
 * text sections also need non-blank text. Both callbacks go straight to the buttons and are never
 * called here otherwise.
 */
package com.dranelio.pattern.activity.exercise

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.text.AnnotatedStringParser
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.RemoteImage
import com.dranelio.pattern.databinding.ViewYoutubeContainerBinding
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.view.YoutubeWebView
import health.pattern.mobile.core.exercise.screen.ExerciseInstructionsScreenState
import java.lang.ref.WeakReference

/**
 * Lays out the page as one non-scrolling Column that fills the screen on the theme surface colour,
 * so the header and button strip keep their place while only the weighted content area scrolls.
 */
@Composable
fun ExerciseInstructionsScreen(
    state: ExerciseInstructionsScreenState,
    onCompleteClick: () -> Unit,
    onSkipClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = state.name,
            modifier = Modifier.fillMaxWidth(),
            style = PatternTheme.typography.h6,
            color = PatternTheme.colors.titleOnSurface,
            textAlign = TextAlign.Center,
        )
        // The Spacer sits inside the null check, so a missing position leaves no gap under the
        // title.
        state.positionInList?.also { position ->
            Spacer(
                modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical)
            )
            Text(
                text = position.resolve(),
                modifier = Modifier.fillMaxWidth(),
                style = PatternTheme.typography.h7,
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                textAlign = TextAlign.Center,
            )
        }
        // This distinct-content gap is always drawn, and each stat row below adds its own
        // related-content gap first. So the first row shown sits a distinct gap plus a related gap
        // below the title, and later rows are one related gap apart.
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        // setsAndReps is a pair of already formatted strings, with first under the sets label and
        // second under the reps label. Both appear on one centred line, with a distinct horizontal
        // gap between the two label/value groups.
        state.setsAndReps?.also { setsAndReps ->
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(R.string.exercise_sets),
                    style = PatternTheme.typography.h7,
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                )
                Spacer(
                    modifier = Modifier.width(
                        PatternTheme.metrics.spacing.relatedContent.horizontal
                    )
                )
                Text(
                    text = setsAndReps.first,
                    style = PatternTheme.typography.body1,
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                )
                Spacer(
                    modifier = Modifier.width(
                        PatternTheme.metrics.spacing.distinctContent.horizontal
                    )
                )
                Text(
                    text = stringResource(R.string.exercise_reps),
                    style = PatternTheme.typography.h7,
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                )
                Spacer(
                    modifier = Modifier.width(
                        PatternTheme.metrics.spacing.relatedContent.horizontal
                    )
                )
                Text(
                    text = setsAndReps.second,
                    style = PatternTheme.typography.body1,
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                )
            }
        }
        // The intensity value is turned into text by the resolve extension and shown beside its
        // label on one centred line. The whole row is left out when intensity is null.
        state.intensity?.also { intensity ->
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(R.string.exercise_intensity),
                    style = PatternTheme.typography.h7,
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                )
                Spacer(
                    modifier = Modifier.width(
                        PatternTheme.metrics.spacing.relatedContent.horizontal
                    )
                )
                Text(
                    text = intensity.resolve(),
                    style = PatternTheme.typography.body1,
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                )
            }
        }
        // Built the same way as the intensity row, using the duration label and
        // duration.resolve().
        state.duration?.also { duration ->
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(R.string.exercise_duration),
                    style = PatternTheme.typography.h7,
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                )
                Spacer(
                    modifier = Modifier.width(
                        PatternTheme.metrics.spacing.relatedContent.horizontal
                    )
                )
                Text(
                    text = duration.resolve(),
                    style = PatternTheme.typography.body1,
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                )
            }
        }
        // weight(1f) gives the content the height left over after the header and the button strip.
        // Overflow then scrolls inside it instead of pushing the buttons off screen.
        ExerciseInstructionsContent(
            state = state,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        )
        // When showButtons is false neither button is drawn, so onSkipClick and onCompleteClick
        // cannot fire from this screen.
        if (state.showButtons) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Skip is on the left as an outlined button and the start action is on the right.
                // Both are weighted 1f, so they split the row width equally minus the spacer
                // between them.
                OutlinedButton(
                    modifier = Modifier.weight(1f),
                    onClick = onSkipClick,
                ) {
                    Text(text = stringResource(R.string.skip))
                }
                Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.buttonStrip.horizontal))
                Button(
                    modifier = Modifier.weight(1f),
                    onClick = onCompleteClick,
                ) {
                    // This button is labelled with the start string but calls onCompleteClick.
                    Text(text = stringResource(R.string.start))
                }
            }
        }
    }
}

/**
 * Shows the scrolling middle section in a fixed order: image, video, personal notes, instructions.
 * The size and weight come from the caller's modifier, and the vertical scroll is added on top of
 * it.
 */
@Composable
private fun ExerciseInstructionsContent(
    state: ExerciseInstructionsScreenState,
    modifier: Modifier = Modifier,
) {
    // Kept with remember so that one parser instance is reused across recompositions instead of
    // being rebuilt each frame.
    val stringParser = remember {
        AnnotatedStringParser()
    }
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The image has a fixed height of 200dp, is centred, and is fetched with authenticated set
        // to true. The trailing lambda is the error content and gets a retry function, which the
        // button below calls.
        state.imagePath?.also { imagePath ->
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            RemoteImage(
                modifier = Modifier
                    .height(200.dp)
                    .align(Alignment.CenterHorizontally),
                path = imagePath,
                authenticated = true,
                placeholderDrawable = R.drawable.media_placeholder_image,
            ) { retry ->
                // Shown when the exercise image fails to load, with a button to retry.
                Text(
                    text = stringResource(R.string.exercise_image_error),
                    modifier = Modifier.fillMaxWidth(),
                    color = PatternTheme.colors.onSurfaceEmphasisMedium,
                    textAlign = TextAlign.Center,
                    style = PatternTheme.typography.body1,
                )
                Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
                OutlinedButton(onClick = retry, modifier = Modifier.fillMaxWidth()) {
                    Text(text = stringResource(R.string.retry))
                }
            }
        }
        state.youtubeVideoId?.also { videoId ->
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            // The factory inflates the binding and sets it up once, when the view is created. No
            // update block is given, so the listener and first load use the videoId captured at
            // that moment.
            AndroidViewBinding(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp),
                factory = { inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean ->
                    ViewYoutubeContainerBinding.inflate(inflater, parent, attachToParent).apply {
                        // The player callback reaches the web view through a weak reference rather
                        // than capturing it directly. If get() returns null, the reload is
                        // skipped.
                        val webViewRef = WeakReference(youtubeWebView)
                        // Restart the video once playback has ended
                        youtubeWebView.onPlayerEvent = { playerEvent ->
                            if (playerEvent is YoutubeWebView.PlayerEvent.PlayerStateChanged &&
                                playerEvent.state == YoutubeWebView.PlayerState.Ended
                            ) {
                                // Only the Ended state change reloads the same id, so the video
                                // replays again and again. All other player events are ignored.
                                webViewRef.get()?.loadVideo(videoId)
                            }
                        }
                        // Starts the first playback. Later replays come only from the Ended
                        // handler above.
                        youtubeWebView.loadVideo(videoId)
                    }
                }
            )
        }
        // Null or blank notes are skipped. Otherwise the notes are put into a format string
        // resource, and the parser styles any text marked with the name "b" using the h7 span
        // style, on a body1 base.
        state.personalNotes?.takeIf { it.isNotBlank() }?.also { personalNotes ->
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            Text(
                text = stringParser.parse(
                    stringResource(R.string.exercise_personal_notes_format, personalNotes),
                    namedStyles = mapOf(
                        "b" to PatternTheme.typography.h7.toSpanStyle()
                    )
                ),
                style = PatternTheme.typography.body1,
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
            )
        }
        // Instructions go through the same steps as personal notes, with their own format
        // resource. Blank or null instructions add nothing, not even the spacer.
        state.instructions?.takeIf { it.isNotBlank() }?.also { instructions ->
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            Text(
                text = stringParser.parse(
                    stringResource(R.string.exercise_instructions_format, instructions),
                    namedStyles = mapOf(
                        "b" to PatternTheme.typography.h7.toSpanStyle()
                    )
                ),
                style = PatternTheme.typography.body1,
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
            )
        }
    }
}

@Preview
@Composable
private fun ExerciseInstructionsScreenPreview() {
    PatternTheme {

    }
}

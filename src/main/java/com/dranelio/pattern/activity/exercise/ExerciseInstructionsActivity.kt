/*
 * Shows a read-only instructions screen for one exercise passed in through an Intent extra.
 * Callers build the intent with newIntent, which stores the exercise under a key built from this
 * class's qualified name. On first creation onCreate reads the exercise from that extra; on
 * recreation it restores it from the saved Bundle. It then maps the exercise's fields into screen
 * state and hands that state to a Compose screen. Because the exercise lives in a delegated
 * saved-state property, onSaveInstanceState must write it out so restoreInstanceState can read it
 * back.
 */
package com.dranelio.pattern.activity.exercise

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem

import androidx.activity.compose.setContent

import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.lateInitState
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.pattern.activity.CancellableActivity
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.model.exercise.ExerciseInstance
import com.dranelio.pattern.util.DurationFormatter

import health.pattern.mobile.core.exercise.screen.ExerciseInstructionsScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.model.exercise.durationValue
import health.pattern.mobile.core.model.exercise.intensityValue
import health.pattern.mobile.core.resource.StringResource

class ExerciseInstructionsActivity : CancellableActivity(), StatefulInstance by statefulInstance() {
    /**
     * onCreate assigns this in either branch before anything reads it. saveInstanceState stores it
     * in the Bundle through ParcelableBundler.
     */
    private var exercise: ExerciseInstance by lateInitState(ParcelableBundler(ExerciseInstance::class.java))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null Bundle means first launch, so the exercise must come from the intent.
        // requireNotNull throws if the extra is absent, so the activity has to be started with
        // newIntent.
        if (savedInstanceState == null) {
            // The typed lookup is only used above API 33
            exercise = requireNotNull(
                if (Build.VERSION.SDK_INT > 33) {
                    intent.getParcelableExtra(EXTRA_EXERCISE, ExerciseInstance::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<ExerciseInstance>(EXTRA_EXERCISE)
                }
            )
        } else {
            // After recreation the intent extra is not read; the value comes from what
            // onSaveInstanceState stored.
            restoreInstanceState(savedInstanceState)
        }

        val state = ExerciseInstructionsScreenState(
            context = ExerciseScreenContext.Individual(0),
            // TODO - exercise thumbnails?
            name = exercise.name,
            positionInList = null,
            setsAndReps = if (exercise.sets != null && exercise.repetitions != null) {
                // Sets and reps are shown only as a pair. For example, 3 sets and 10 reps gives
                // Pair("3", "10"); if either is null, null is passed.
                Pair(exercise.sets.toString(), exercise.repetitions.toString())
            } else {
                null
            },
            intensity = exercise.intensityValue?.let { StringResource.forId(it.userFacingString) },
            duration = exercise.durationValue?.let { DurationFormatter.ofBriefHoursAndMinutes.format(it) },
            imagePath = exercise.image?.href,
            youtubeVideoId = exercise.youtubeVideoId,
            instructions = exercise.instructions,
            personalNotes = exercise.description,
            // Viewed from the learn tab there is no task to start or skip.
            showButtons = false
        )

        // The callbacks are empty because showButtons is false.
        setContent {
            PatternTheme {
                ExerciseInstructionsScreen(
                    state = state,
                    onCompleteClick = {},
                    onSkipClick = {},
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // This has to run on every save, or a recreated activity would find no exercise to
        // restore.
        saveInstanceState(outState)
    }

    /*
     * App bar
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The app bar's up button behaves like back. Returning true marks the item as handled.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Prefixing the key with the class's qualified name keeps it apart from other extras.
         */
        private val EXTRA_EXERCISE = "${ExerciseInstructionsActivity::class.qualifiedName!!}.EXTRA_EXERCISE"

        /**
         * The cast picks the Parcelable overload of putExtra, which matches the getParcelableExtra
         * reads in onCreate.
         */
        fun newIntent(
            context: Context,
            exercise: ExerciseInstance,
        ) = Intent(context, ExerciseInstructionsActivity::class.java)
            .putExtra(EXTRA_EXERCISE, exercise as Parcelable)
    }
}

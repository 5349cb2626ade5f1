/*
 * Sealed parcelable supertype that the exercise screen states implement.
 */
package health.pattern.mobile.core.exercise.screen

import android.os.Parcelable

sealed interface ExerciseScreenState : Parcelable

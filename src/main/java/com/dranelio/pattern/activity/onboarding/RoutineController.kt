/*
 * Runs the onboarding daily-routine screen by keeping the routine in saved state and copying it
 * into the Compose screen state. editRoutineComponent records which time is being edited.
 * setTimeForEditingRoutineComponent must come after it, because it stores the picked time there
 * and refreshes only that formatted label. confirmRoutine validates the routine and then either
 * shows an error or advances. Screen updates go through the current state's nested content and are
 * skipped when that content is not a MutableState.
 */
package com.dranelio.pattern.activity.onboarding

import androidx.compose.runtime.MutableState

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.content.NestedState
import com.dranelio.pattern.model.user.DailyRoutine
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.util.DailyRoutineValidator

import health.pattern.mobile.core.resource.StringResource

import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

internal interface RoutineController : OnboardingController {

    /**
     * Builds a localized short time formatter for the device's zone, creating a new one on each
     * call.
     */
    private fun getTimeFormatter(): DateTimeFormatter {
        return DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withZone(ZoneId.systemDefault())
    }

    fun createInitialRoutineScreenState(): RoutineScreenState {
        val routine = savedState.routine

        // Only users with the routineSettings feature get the detail prompt; the four times are
        // shown either way.
        val canEditRoutine = userSync.hasFeature(UserFeature.routineSettings)

        return RoutineScreenState(
            title = StringResource.forId(R.string.onboarding_routine_title),
            promptDetail = if (canEditRoutine) {
                StringResource.forId(R.string.onboarding_routine_detail)
            } else {
                null
            },
            dailyRoutine = DailyRoutineState(
                wakeBedPrompt = StringResource.forId(R.string.onboarding_routine_wake_bed_prompt),
                lunchDinnerPrompt = StringResource.forId(R.string.onboarding_routine_lunch_dinner_prompt),
                wakeTime = getTimeFormatter().format(routine.wakeTime),
                lunchTime = getTimeFormatter().format(routine.lunchTime),
                dinnerTime = getTimeFormatter().format(routine.dinnerTime),
                bedTime = getTimeFormatter().format(routine.bedTime),
            ),
            routineValidationError = null,
        )
    }

    /**
     * Returns null and leaves the editing component unchanged when the UI component has no entry
     * in the mapping.
     */
    fun editRoutineComponent(component: DailyRoutineState.Component): LocalTime? {
        return DailyRoutineState.Component.mappingToRoutineComponent[component]?.let { routineComponent ->
            savedState.editingRoutineComponent = routineComponent

            savedState.routine.getTime(routineComponent)
        }
    }

    fun setTimeForEditingRoutineComponent(time: LocalTime) {
        // Without an earlier editRoutineComponent call, or after a previous set cleared it, the
        // picked time is dropped.
        val component = savedState.editingRoutineComponent ?: return

        val bedTime = savedState.routine.settingTimes(
            mapOf(component to time),
        )

        savedState.routine = bedTime
        // Cleared so that a repeated call without a new edit does nothing.
        savedState.editingRoutineComponent = null

        val formattedTime = getTimeFormatter().format(time)
        // The current state must be a NestedState here, or the cast throws.
        val contentState = (currentState as NestedState<*>).contentState
        (contentState as? MutableState<RoutineScreenState>)?.let { bedTimeState ->
            bedTimeState.value = when (component) {
                DailyRoutine.Component.WakeTime -> bedTimeState.value.copy(
                    dailyRoutine = bedTimeState.value.dailyRoutine.copy(wakeTime = formattedTime),
                )
                DailyRoutine.Component.LunchTime -> bedTimeState.value.copy(
                    dailyRoutine = bedTimeState.value.dailyRoutine.copy(lunchTime = formattedTime),
                )
                DailyRoutine.Component.DinnerTime -> bedTimeState.value.copy(
                    dailyRoutine = bedTimeState.value.dailyRoutine.copy(dinnerTime = formattedTime),
                )
                DailyRoutine.Component.BedTime -> bedTimeState.value.copy(
                    dailyRoutine = bedTimeState.value.dailyRoutine.copy(bedTime = formattedTime),
                )
            }
        }
    }

    fun confirmRoutine() {
        val validator = DailyRoutineValidator()

        // The saved times are laid over the default routine, so any component without a saved time
        // is validated with its default.
        val defaultsWithTimes = DailyRoutine.default.settingTimes(savedState.routine.times)
        val validationResult = validator.validate(defaultsWithTimes)
        val validationMessage = validator.getMessageForResult(validationResult)
        // A non-null message means validation failed: the error goes into the screen state and the
        // step does not advance.
        if (validationMessage != null) {
            val contentState = (currentState as NestedState<*>).contentState
            (contentState as? MutableState<RoutineScreenState>)?.let { mutableState ->
                mutableState.value = mutableState.value.copy(routineValidationError = StringResource.forId(validationMessage))
            }
        } else {
            advance(OnboardingViewModel.Step.Routine)
        }
    }

    fun dismissRoutineValidationDialog() {
        // Clearing the error to null hides the validation dialog; the saved routine is not
        // touched.
        val contentState = (currentState as NestedState<*>).contentState
        (contentState as? MutableState<RoutineScreenState>)?.let { mutableState ->
            mutableState.value = mutableState.value.copy(routineValidationError = null)
        }
    }
}

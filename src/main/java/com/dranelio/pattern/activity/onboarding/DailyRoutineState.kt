/*
 * Holds the daily-routine onboarding screen's four times as strings with optional prompts, and
 * pairs each screen component with its DailyRoutine.Component counterpart.
 */
package com.dranelio.pattern.activity.onboarding

import com.google.common.collect.BiMap
import com.google.common.collect.ImmutableBiMap
import com.dranelio.pattern.model.user.DailyRoutine
import health.pattern.mobile.core.resource.StringResource

data class DailyRoutineState(
    val wakeBedPrompt: StringResource? = null,
    val lunchDinnerPrompt: StringResource? = null,
    val wakeTime: String,
    val lunchTime: String,
    val dinnerTime: String,
    val bedTime: String,
) {

    enum class Component {
        WakeTime, LunchTime, DinnerTime, BedTime;

        companion object {
            /**
             * Being a BiMap, it translates either way through inverse(); ImmutableBiMap.of throws
             * if a key or value repeats, which keeps the pairing one-to-one.
             */
            val mappingToRoutineComponent: BiMap<Component, DailyRoutine.Component> =
                ImmutableBiMap.of(
                    WakeTime, DailyRoutine.Component.WakeTime,
                    LunchTime, DailyRoutine.Component.LunchTime,
                    DinnerTime, DailyRoutine.Component.DinnerTime,
                    BedTime, DailyRoutine.Component.BedTime,
                )
        }
    }
}

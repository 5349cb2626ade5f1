/*
 * Dolphin pet for persona rm: the day's task state picks a dolphin animation drawable, with NewDay
 * and OnTrack sharing happy, AtRisk hiding, Failed sad and Completed celebrating.
 */
package com.dranelio.pattern.pet

import com.dranelio.pattern.R
import com.dranelio.pattern.model.group.GroupMemberSettings
import com.dranelio.pattern.state.DailyState
import com.dranelio.pattern.state.TaskState

internal class Dolphin(override val name: String) : Pet {
    override val persona = GroupMemberSettings.Persona.rm
    override val happyImageResource = R.drawable.dolphin_happy1

    /**
     * The when has no else, so it must cover every TaskState, and a new state will not compile
     * until it is mapped.
     */
    override fun getAnimationId(dailyState: DailyState) = when (dailyState.taskState) {
        TaskState.NewDay, TaskState.OnTrack -> R.drawable.dolphin_animation_happy
        TaskState.AtRisk -> R.drawable.dolphin_animation_hide
        TaskState.Failed -> R.drawable.dolphin_animation_sad
        TaskState.Completed -> R.drawable.dolphin_animation_celebrate
    }
}

/*
 * Turtle pet for persona rs and the factory's fallback for a null persona; its class is public
 * with an internal constructor, and its persona is typed non-null. Task states map to virgil
 * animation drawables, with happy for NewDay and OnTrack.
 */
package com.dranelio.pattern.pet

import com.dranelio.pattern.R
import com.dranelio.pattern.model.group.GroupMemberSettings
import com.dranelio.pattern.state.DailyState
import com.dranelio.pattern.state.TaskState

class Turtle internal constructor(override val name: String) : Pet {
    override val persona: GroupMemberSettings.Persona = GroupMemberSettings.Persona.rs
    override val happyImageResource = R.drawable.virgil_happy1

    override fun getAnimationId(dailyState: DailyState) = when(dailyState.taskState) {
        TaskState.NewDay, TaskState.OnTrack -> R.drawable.virgil_animation_happy
        TaskState.AtRisk -> R.drawable.virgil_animation_hide
        TaskState.Failed -> R.drawable.virgil_animation_sad
        TaskState.Completed -> R.drawable.virgil_animation_celebrate
    }
}

/*
 * Dog pet for persona av, choosing a dog animation drawable from the day's task state; NewDay and
 * OnTrack both show the happy animation.
 */
package com.dranelio.pattern.pet

import com.dranelio.pattern.R
import com.dranelio.pattern.model.group.GroupMemberSettings
import com.dranelio.pattern.state.DailyState
import com.dranelio.pattern.state.TaskState

internal class Dog(override val name: String) : Pet {
    override val persona = GroupMemberSettings.Persona.av
    override val happyImageResource = R.drawable.dog_happy1

    override fun getAnimationId(dailyState: DailyState) = when (dailyState.taskState) {
        TaskState.NewDay, TaskState.OnTrack -> R.drawable.dog_animation_happy
        // AtRisk hides and Failed turns sad, the reverse of Cat.
        TaskState.AtRisk -> R.drawable.dog_animation_hide
        TaskState.Failed -> R.drawable.dog_animation_sad
        TaskState.Completed -> R.drawable.dog_animation_celebrate
    }
}

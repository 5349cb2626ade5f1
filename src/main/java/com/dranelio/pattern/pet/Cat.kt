/*
 * Cat pet for persona sc: each task state of the day picks a cat animation drawable, with NewDay
 * and OnTrack sharing the happy one.
 */
package com.dranelio.pattern.pet

import com.dranelio.pattern.R
import com.dranelio.pattern.model.group.GroupMemberSettings
import com.dranelio.pattern.state.DailyState
import com.dranelio.pattern.state.TaskState

internal class Cat(override val name: String) : Pet {
    override val persona = GroupMemberSettings.Persona.sc
    override val happyImageResource = R.drawable.cat_happy1

    override fun getAnimationId(dailyState: DailyState) = when (dailyState.taskState) {
        TaskState.NewDay, TaskState.OnTrack -> R.drawable.cat_animation_happy
        // Unlike the other pets, AtRisk shows the sad animation and Failed shows the hide
        // animation.
        TaskState.AtRisk -> R.drawable.cat_animation_sad
        TaskState.Failed -> R.drawable.cat_animation_hide
        TaskState.Completed -> R.drawable.cat_animation_celebrate
    }
}

/*
 * Sealed pet contract: a name, an optional persona, a happy image resource and an animation for
 * each daily state.
 */
package com.dranelio.pattern.pet

import com.dranelio.pattern.model.group.GroupMemberSettings
import com.dranelio.pattern.state.DailyState

sealed interface Pet {
    val name: String
    val persona: GroupMemberSettings.Persona?

    fun getAnimationId(dailyState: DailyState): Int

    val happyImageResource: Int
}

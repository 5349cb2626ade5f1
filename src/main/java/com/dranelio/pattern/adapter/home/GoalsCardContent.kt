/*
 * Multiple-item home card that lists the member's active goals under a fixed title.
 */
package com.dranelio.pattern.adapter.home

import android.content.Context
import android.view.View
import com.dranelio.pattern.R
import com.dranelio.pattern.model.goal.GroupMemberGoal
import com.dranelio.pattern.view.card.GoalsCardContentView

class GoalsCardContent(
    val activeGoals: List<GroupMemberGoal>
) : CardContent {
    override val accessoryIcon = R.drawable.card_accessory_arrow
    override val cardIcon = R.drawable.tracker_goal
    override val statusIcon = 0
    override val accentColor: Nothing? = null
    override val isDismissable: Boolean = false
    /**
     * Sorted uuids joined with commas: goals "g2" and "g1" give "g1,g2", and an empty list gives
     * "".
     */
    override val uniqueIdentifier: String
        get() = activeGoals
            .map { g -> g.uuid }
            .sorted()
            .joinToString(",")

    /**
     * Maps this content to the multiple-items layout from CardContentType.
     */
    override fun contentType(): CardContentType {
        return CardContentType.MultipleItems
    }

    override fun title(context: Context): CharSequence {
        return context.getString(R.string.your_goals)
    }

    override fun subtitle(context: Context, listContext: CardListContext): CharSequence? {
        return null
    }

    /**
     * Binds only when the view is a GoalsCardContentView; any other view is left untouched.
     */
    override fun configureCardContentView(contentView: View) {
        if (contentView is GoalsCardContentView) {
            contentView.configureWithGoalsCardContent(this)
        }
    }
}

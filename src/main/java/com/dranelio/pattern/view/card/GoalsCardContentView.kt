/*
 * A card body that can be filled from a goals card's content.
 */
package com.dranelio.pattern.view.card

import com.dranelio.pattern.adapter.home.GoalsCardContent

interface GoalsCardContentView: CardContentView {
    fun configureWithGoalsCardContent(goalsCardContent: GoalsCardContent)
}

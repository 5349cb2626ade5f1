/*
 * A card body that can be filled from a user content item.
 */
package com.dranelio.pattern.view.card

import com.dranelio.pattern.model.content.UserContentItem

interface LibraryCardContentView : CardContentView {
    fun configureWithContentItem(contentItem: UserContentItem)
}

/*
 * The only action a card body can send is opening a user media link.
 */
package com.dranelio.pattern.view.card

import com.dranelio.pattern.model.UserMediaLink

sealed class CardContentViewAction {
    data class OpenMedia(val userMediaLink: UserMediaLink): CardContentViewAction()
}

/*
 * Contract for card body views that are told when they appear or disappear; Actionable ones report
 * user actions through onAction.
 */
package com.dranelio.pattern.view.card

interface CardContentView {
    fun onAppear()
    fun onDisappear()

    interface Actionable {
        var onAction: ((action: CardContentViewAction) -> Unit)?
    }
}

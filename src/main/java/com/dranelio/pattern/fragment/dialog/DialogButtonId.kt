/*
 * Holds the button identifiers that dialogs report to listeners. Four of them reuse view resource
 * ids, and NoButton is -1.
 */
package com.dranelio.pattern.fragment.dialog

import com.dranelio.pattern.R

object DialogButtonId {
    @JvmField
    val Positive = R.id.dialog_positive_button
    @JvmField
    val Negative = R.id.dialog_negative_button
    @JvmField
    val Save = R.id.dialog_save_button
    @JvmField
    val Discard = R.id.dialog_discard_button

    const val NoButton = -1
}

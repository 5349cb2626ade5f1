package com.dranelio.pattern.fragment.dialog

/**
 * Called once for each dismissal of the dialog.
 */
interface OnDialogClosedListener : IdentifiableListener {
    /**
     * @param tag Fragment tag
     * @param clickedButtonId id of the clicked button
     */
    fun onDialogClosed(tag: String?, clickedButtonId: Int)
}

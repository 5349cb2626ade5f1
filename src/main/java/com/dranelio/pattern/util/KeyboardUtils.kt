/*
 * Helpers for the soft keyboard: telling input-ending editor actions from others, and hiding the
 * keyboard from an activity.
 */
package com.dranelio.pattern.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /**
     * True for the editor actions that end input: done, go, send and search.
     */
    @JvmStatic
    fun isFinalEditorAction(actionId: Int): Boolean = when (actionId) {
        EditorInfo.IME_ACTION_DONE,
        EditorInfo.IME_ACTION_GO,
        EditorInfo.IME_ACTION_SEND,
        EditorInfo.IME_ACTION_SEARCH -> true
        else -> false
    }

    @JvmStatic
    fun hideSoftKeyboard(activity: Activity) {
        // With no focused view a new, unattached View is used, and its window token is null.
        val view = activity.currentFocus ?: View(activity)
        // as? gives null instead of throwing, and then nothing is hidden.
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

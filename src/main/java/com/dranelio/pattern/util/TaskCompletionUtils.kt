/*
 * Attaches a TextWatcher to a form field that sets an error on its container while the text length
 * equals the field's LengthFilter limit, and clears the error otherwise.
 */
package com.dranelio.pattern.util

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import com.dranelio.pattern.R
import com.dranelio.pattern.view.FormFieldContainer

object TaskCompletionUtils {
    fun <T : EditText> setErrorWhenMaxLengthIsReached(container: FormFieldContainer<T>): TextWatcher? {
        val textField = container.field ?: return null
        // Returns null without adding a watcher when there is no field or no length limit; only
        // the first LengthFilter counts.
        val lengthFilter = textField.filters.filterIsInstance<InputFilter.LengthFilter>().firstOrNull() ?: return null
        val max = lengthFilter.max
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // With max 10, typing the tenth character shows the message, and deleting one
                // clears it.
                if (s != null && s.length == max) {
                    container.errorText = container.context.getString(R.string.error_max_text_length_format, max)
                } else {
                    container.errorText = null
                }
            }
        }
        textField.addTextChangedListener(watcher)
        return watcher
    }
}

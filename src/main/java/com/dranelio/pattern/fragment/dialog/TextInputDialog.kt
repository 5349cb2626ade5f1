/*
 * Builds a dialog with a title, an optional message and a text field that an optional validator
 * can check, with the result also deciding whether the positive button is enabled. onCreate
 * inflates the layout and wires the views, so binding and text can be used only after it has run.
 * Both buttons record their view id and dismiss. The dismiss listener set in init then passes that
 * id and the current text to onClosed.
 */
package com.dranelio.pattern.fragment.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.isVisible
import com.dranelio.pattern.databinding.DialogTextInputBinding
import com.dranelio.pattern.view.DebouncingOnClickListener

class TextInputDialog(
    context: Context,
    private val title: CharSequence,
    private val message: CharSequence? = null,
    private val inputHint: CharSequence? = null,
    private val inputText: CharSequence? = null,
    private val inputValidator: ((CharSequence) -> CharSequence?)? = null,
    private val positiveButtonTitle: CharSequence? = null,
    private val negativeButtonTitle: CharSequence? = null,
    cancelable: Boolean = true,
) : AppCompatDialog(context, cancelable, null) {

    private lateinit var binding: DialogTextInputBinding

    /**
     * Called on every dismissal with the clicked button id, or with -1 when the dialog closed
     * without a button click, such as when it is cancelled.
     */
    var onClosed: ((clickedButtonId: Int, text: String) -> Unit)? = null
    // -1 until one of the dialog buttons is clicked
    var clickedButtonId: Int = -1
        private set
    /**
     * Reads the live field contents and falls back to an empty string when the editable is null.
     * It throws if called before onCreate has set binding.
     */
    val text
        get() = binding.inputText.text?.toString() ?: ""

    init {
        setOnDismissListener {
            onClosed?.invoke(clickedButtonId, text)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogTextInputBinding.inflate(LayoutInflater.from(context))
            .also { binding = it }
            .apply {
                titleTextView.text = title
                messageTextView.apply {
                    text = message
                    isVisible = (message != null)
                }
                inputText.apply {
                    hint = inputHint
                    setText(this@TextInputDialog.inputText)
                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable) {
                            validateIfNeeded(s)
                        }
                        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) = Unit
                        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) = Unit
                    })
                }
                // Runs the validator once on the starting text, so a prefilled invalid value
                // disables the positive button from the start.
                validateIfNeeded(inputText.text)
                // Null titles keep the labels set in the layout.
                this@TextInputDialog.positiveButtonTitle?.let { dialogPositiveButton.text = it }
                this@TextInputDialog.negativeButtonTitle?.let { dialogNegativeButton.text = it }

                dialogPositiveButton.setOnClickListener(object : DebouncingOnClickListener() {
                    override fun doClick(v: View) {
                        onButtonClick(v)
                    }
                })
                dialogNegativeButton.setOnClickListener(object : DebouncingOnClickListener() {
                    override fun doClick(v: View) {
                        onButtonClick(v)
                    }
                })
            }

        setContentView(binding.root)
    }

    /**
     * Does nothing when there is no validator, leaving the positive button as the layout set it.
     * Otherwise a non-null result is shown as the error and disables the positive button, while
     * null clears the error and enables it.
     */
    private fun validateIfNeeded(text: Editable) {
        inputValidator?.let { validator ->
            val error = validator.invoke(text)
            binding.inputTextContainer.errorText = error
            binding.dialogPositiveButton.isEnabled = (error == null)
        }
    }

    private fun onButtonClick(view: View) {
        // The view id lets onClosed callers tell the buttons apart by comparing it with the ids of
        // dialogPositiveButton and dialogNegativeButton.
        clickedButtonId = view.id
        dismiss()
    }
}

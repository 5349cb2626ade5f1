/*
 * Wraps TextInputDialog in a DialogFragment so that its settings live in the fragment arguments
 * and the dialog can be rebuilt from them. newInstance packs the values into a Bundle,
 * onCreateDialog unpacks them into a new TextInputDialog, and onDismiss passes the clicked button
 * id and the entered text to the listener found in onAttach. The validator can travel in the
 * Bundle only if it is Serializable. Otherwise an error is logged, the validator is left out and
 * the dialog runs without validation.
 */
package com.dranelio.pattern.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.io.Serializable

class TextInputDialogFragment : DialogFragment(), ListenableDialog<TextInputDialogFragment.OnClosedListener> {
    interface OnClosedListener : IdentifiableListener {
        /**
         * tag is the fragment tag, and clickedButtonId is -1 when the dialog closed without a
         * button click.
         */
        fun onTextInputDialogClosed(tag: String?, clickedButtonId: Int, text: String)
    }

    override var listener: OnClosedListener? = null
    override var persistentArgumentsForDialog: Bundle?
        get() = arguments
        set(value) { arguments = value }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = findListener(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Cancelable is not passed, so the dialog uses the TextInputDialog default of true.
        return TextInputDialog(
            context = requireContext(),
            title = arguments?.getCharSequence(ARG_TITLE) ?: "",
            message = arguments?.getCharSequence(ARG_MESSAGE),
            inputHint = arguments?.getCharSequence(ARG_INPUT_HINT),
            inputText = arguments?.getCharSequence(ARG_INPUT_TEXT),
            inputValidator = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                // Newer SDKs use the typed getSerializable overload, and older ones fall back to
                // the deprecated untyped call. Both results are then cast to the validator
                // function type.
                arguments?.getSerializable(ARG_INPUT_VALIDATOR, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION") arguments?.getSerializable(ARG_INPUT_VALIDATOR)
            } as ((CharSequence) -> CharSequence?)?,
            positiveButtonTitle = arguments?.getCharSequence(ARG_POSITIVE_BUTTON_TITLE),
            negativeButtonTitle = arguments?.getCharSequence(ARG_NEGATIVE_BUTTON_TITLE),
        )
    }

    /**
     * Reads clickedButtonId and text from the dialog itself, so the listener gets the state at the
     * moment of dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (dialog as? TextInputDialog)?.let { dialog ->
            listener?.onTextInputDialogClosed(tag, dialog.clickedButtonId, dialog.text)
        }
    }

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_INPUT_HINT = "ARG_INPUT_HINT"
        private const val ARG_INPUT_TEXT = "ARG_INPUT_TEXT"
        private const val ARG_INPUT_VALIDATOR = "ARG_INPUT_VALIDATOR"
        private const val ARG_POSITIVE_BUTTON_TITLE = "ARG_POSITIVE_BUTTON_TITLE"
        private const val ARG_NEGATIVE_BUTTON_TITLE = "ARG_NEGATIVE_BUTTON_TITLE"

        @JvmStatic
        fun newInstance(
            title: CharSequence,
            message: CharSequence?,
            inputHint: CharSequence?,
            inputText: CharSequence?,
            inputValidator: ((CharSequence) -> CharSequence?)?,
            positiveButtonTitle: CharSequence?,
            negativeButtonTitle: CharSequence?,
        ): TextInputDialogFragment {
            val fragment = TextInputDialogFragment()

            val arguments = Bundle()

            // A validator that is not Serializable only triggers this error log, and the put below
            // then stores null for it.
            inputValidator?.let {
                if (it !is Serializable) {
                    defaultLogger?.log(
                        source = this,
                        level = LogLevel.Error,
                        message = "Input validator is not serializable and will not be used",
                    )
                }
            }

            arguments.putCharSequence(ARG_TITLE, title)
            arguments.putCharSequence(ARG_MESSAGE, message)
            arguments.putCharSequence(ARG_INPUT_HINT, inputHint)
            arguments.putCharSequence(ARG_INPUT_TEXT, inputText)
            // The as? cast yields null for a validator that is not Serializable, so onCreateDialog
            // receives no validator.
            arguments.putSerializable(ARG_INPUT_VALIDATOR, inputValidator as? Serializable)
            arguments.putCharSequence(ARG_POSITIVE_BUTTON_TITLE, positiveButtonTitle)
            arguments.putCharSequence(ARG_NEGATIVE_BUTTON_TITLE, negativeButtonTitle)
            // The arguments are set before the fragment is shown, so onCreateDialog can read them,
            // including after the fragment is recreated.
            fragment.arguments = arguments

            return fragment
        }
    }
}

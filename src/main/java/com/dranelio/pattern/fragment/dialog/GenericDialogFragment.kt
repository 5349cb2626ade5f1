/*
 * Shows a dialog with an optional title, an optional message and one full-width button for each
 * configured button. Builder collects these settings and build() stores them in the fragment
 * arguments, and setUpView reads them back when the view is inflated. A button tap records the
 * button's id and dismisses the dialog. onDismiss then passes the fragment tag and that id to the
 * listener that onAttach looked up through ListenableDialog. Because everything lives in the
 * arguments, the same dialog can be rebuilt after the fragment is recreated.
 */
package com.dranelio.pattern.fragment.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.FragmentDialogGenericBinding
import com.dranelio.pattern.view.DebouncingOnClickListener
import java.io.Serializable
import javax.inject.Inject

/**
 * Generic dialog fragment that displays an optional title, an optional message and a vertical
 * strip of Material buttons of the same fill width, e.g. a simple informational alert with an OK
 * button or a confirmation dialog with an OK and a Cancel buttons.
 */
class GenericDialogFragment : DialogFragment(), ListenableDialog<OnDialogClosedListener> {
    /**
     * Holds the inflated layout only between onCreateView and onDestroyView.
     */
    private var binding: FragmentDialogGenericBinding? = null

    /**
     * Set by the injection in onCreate and used only in button click handlers, which run after the
     * view exists.
     */
    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    override var listener: OnDialogClosedListener? = null

    /**
     * Backed by the fragment arguments, so the listener identifier from setListenerForDialog is
     * kept in the same bundle as the dialog's settings and survives recreation with them.
     */
    override var persistentArgumentsForDialog: Bundle?
        get() = arguments
        set(value) {
            arguments = value
        }

    // Stores id of the button that was clicked to close the dialog so that
    // onDismiss callback could properly notify the listener out of the dialog
    private var clickedButtonId = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Returns the listener already set if there is one; otherwise it matches the identifier
        // stored in the arguments against the context, its fragments and its views.
        listener = findListener(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.getInstance().coreComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentDialogGenericBinding.inflate(inflater, container, false).let {
        binding = it
        setUpView()
        binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; setUpView returns early when binding is null.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // The id stays -1 when the dialog closes without a button tap, such as a back press or
        // dismiss() called from code; the tag is null if the dialog was shown without one.
        listener?.onDialogClosed(tag, clickedButtonId)
    }

    private fun setUpView() {
        val binding = binding ?: return
        val context = binding.root.context
        val args = requireArguments()
        val title = args.getCharSequence(ARG_TITLE)
        val message = args.getCharSequence(ARG_MESSAGE)
        // If the list is missing or of the wrong type, it becomes empty and no buttons are added.
        val buttons = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            @Suppress("UNCHECKED_CAST")
            args.getSerializable(ARG_BUTTONS, ArrayList::class.java) as ArrayList<ButtonConfig>?
        } else {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            args.getSerializable(ARG_BUTTONS) as? ArrayList<ButtonConfig>
        } ?: arrayListOf()

        binding.titleTextView.text = title
        // A title that is null, empty or only whitespace hides the view, so no empty gap is left.
        binding.titleTextView.visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.messageTextView.text = message
        binding.messageTextView.visibility = if (message.isNullOrBlank()) View.GONE else View.VISIBLE

        // The index only selects the top margin. With three buttons, the first gets
        // button_strip_top_spacing and the second and third get related_content_vertical_spacing.
        var index = 0
        for (buttonConfig in buttons) {
            val buttonStyle = when (buttonConfig.style) {
                ButtonStyle.Primary -> R.attr.patternPrimaryButtonStyle
                ButtonStyle.Secondary -> R.attr.patternSecondaryButtonStyle
                ButtonStyle.Tertiary -> R.attr.patternTertiaryButtonStyle
                ButtonStyle.Destructive -> R.attr.patternDestructiveButtonStyle
            }
            // The style is a theme attribute passed as defStyleAttr, so the button takes its look
            // from the current theme.
            val button = MaterialButton(context, null, buttonStyle)
            val clickListener = object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    analyticsLogger.logTap(activity = null, tappedView = v)
                    // v.id is the config id assigned below. OK and DELETE both use
                    // DialogButtonId.Positive, so the listener cannot tell them apart.
                    clickedButtonId = v.id
                    // Dismissing triggers onDismiss, which passes the recorded id to the listener.
                    this@GenericDialogFragment.dismiss()
                }
            }
            button.id = buttonConfig.id
            button.text = buttonConfig.text
            button.setOnClickListener(clickListener)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = if (index == 0) {
                // First button goes after the message
                context.resources.getDimensionPixelSize(R.dimen.button_strip_top_spacing)
            } else {
                context.resources.getDimensionPixelSize(R.dimen.related_content_vertical_spacing)
            }
            binding.root.addView(button, params)
            index++
        }
        // Defaults to cancelable when the key is absent from the arguments.
        isCancelable = args.getBoolean(ARG_CANCELABLE, true)
    }

    /**
     * Serializable so that a list of these can be stored in the arguments bundle.
     */
    data class ButtonConfig(
        val id: Int,
        val text: CharSequence,
        val style: ButtonStyle
    ) : Serializable {
        /**
         * Resolves the string immediately, so only the text is stored, not the resource id.
         */
        constructor(context: Context, id: Int, textResourceId: Int, style: ButtonStyle) : this(
            id,
            context.getString(textResourceId),
            style
        )

        /**
         * The texts are read once, on first access to the companion, and then reused by every
         * dialog.
         */
        companion object {
            @JvmField
            val OK = ButtonConfig(
                DialogButtonId.Positive,
                Application.getInstance().getText(R.string.ok),
                ButtonStyle.Primary
            )
            @JvmField
            val CANCEL = ButtonConfig(
                DialogButtonId.Negative,
                Application.getInstance().getText(R.string.cancel),
                ButtonStyle.Secondary
            )
            @JvmField
            val DELETE = ButtonConfig(
                DialogButtonId.Positive,
                Application.getInstance().getText(R.string.delete),
                ButtonStyle.Destructive
            )
        }
    }

    enum class ButtonStyle {
        Primary, Secondary, Tertiary, Destructive
    }

    /**
     * Each add call appends to the list, and buttons appear in the order they were added.
     */
    class Builder {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var buttons = arrayListOf<ButtonConfig>()
        private var cancelable = true

        fun setTitle(title: CharSequence?): Builder = apply {
            this.title = title
        }

        fun setTitle(context: Context, titleResourceId: Int): Builder = apply {
            this.title = context.getString(titleResourceId)
        }

        fun setMessage(message: CharSequence?): Builder = apply {
            this.message = message
        }

        fun setMessage(context: Context, messageResourceId: Int): Builder = apply {
            this.message = context.getString(messageResourceId)
        }

        fun addButton(buttonConfig: ButtonConfig): Builder = apply {
            buttons.add(buttonConfig)
        }

        fun addOkButton(): Builder = addButton(ButtonConfig.OK)

        fun addCancelButton(): Builder = addButton(ButtonConfig.CANCEL)

        fun addDeleteButton(): Builder = addButton(ButtonConfig.DELETE)

        /**
         * OK comes first, so it sits on top and gets the larger top spacing.
         */
        fun addOkAndCancelButtons(): Builder = apply {
            buttons.addAll(listOf(ButtonConfig.OK, ButtonConfig.CANCEL))
        }

        fun addPositiveButton(text: CharSequence): Builder = apply {
            buttons.add(
                ButtonConfig(DialogButtonId.Positive, text, ButtonStyle.Primary)
            )
        }

        fun addPositiveButton(context: Context, textResourceId: Int): Builder = apply {
            addPositiveButton(context.getString(textResourceId))
        }

        fun addNegativeButton(text: CharSequence): Builder = apply {
            buttons.add(
                ButtonConfig(DialogButtonId.Negative, text, ButtonStyle.Secondary)
            )
        }

        fun addNegativeButton(context: Context, textResourceId: Int): Builder = apply {
            addNegativeButton(context.getString(textResourceId))
        }

        fun setCancelable(cancelable: Boolean): Builder = apply {
            this.cancelable = cancelable
        }

        fun build(): GenericDialogFragment {
            // A dialog with no buttons could only be closed by cancelling, and not at all when
            // setCancelable(false) is set.
            if (buttons.isEmpty()) {
                throw IllegalArgumentException("Dialog should contain at least one button")
            }
            return GenericDialogFragment().apply {
                // The buttons are copied, so changes to the builder after build() do not affect
                // this dialog.
                arguments = bundleOf(
                    ARG_TITLE to title,
                    ARG_MESSAGE to message,
                    ARG_BUTTONS to ArrayList(buttons),
                    ARG_CANCELABLE to cancelable
                )
            }
        }

        /**
         * These shortcuts add to the builder's current state; if buttons were added earlier, OK is
         * appended after them.
         */
        fun buildAlert(title: CharSequence): GenericDialogFragment =
            setTitle(title).addOkButton().build()

        fun buildAlert(context: Context, titleResourceId: Int): GenericDialogFragment =
            setTitle(context, titleResourceId).addOkButton().build()

        fun buildConfirmation(title: CharSequence): GenericDialogFragment =
            setTitle(title).addOkAndCancelButtons().build()

        fun buildConfirmation(context: Context, titleResourceId: Int): GenericDialogFragment =
            setTitle(context, titleResourceId).addOkAndCancelButtons().build()
    }

    companion object {
        /**
         * These keys share the arguments bundle with the listener identifier that ListenableDialog
         * stores.
         */
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_BUTTONS = "ARG_BUTTONS"
        private const val ARG_CANCELABLE = "ARG_CANCELABLE"
    }
}

/*
 * Renders a registration form as a RecyclerView list, one row per Field, with the row kind (text
 * box, date picker, choice spinner or switch) chosen from the field's dataType. getItemViewType
 * turns that dataType into a RowType ordinal, and onCreateViewHolder turns the ordinal back into
 * the matching ViewHolder subclass. On bind, the holder keeps a weak reference to its Field. A
 * user edit writes the new value straight into that Field and clears its errorMessage, so the
 * caller reads input and shows errors through the same Field objects it assigned to fields.
 */
package com.dranelio.pattern.adapter.registration

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.ObjectListSpinnerAdapter
import com.dranelio.pattern.databinding.ItemRegistrationFormBoolBinding
import com.dranelio.pattern.databinding.ItemRegistrationFormChoicePickerBinding
import com.dranelio.pattern.databinding.ItemRegistrationFormDatePickerBinding
import com.dranelio.pattern.databinding.ItemRegistrationFormTextBinding
import com.dranelio.pattern.fragment.dialog.DatePickerDialogFragment
import com.dranelio.pattern.model.auth.RegistrationFieldAttributeDef
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.util.PhoneNumberTextWatcher
import com.dranelio.pattern.view.DebouncingOnClickListener
import java.lang.ref.WeakReference
import org.threeten.bp.LocalDate

class RegistrationFormAdapter : RecyclerView.Adapter<RegistrationFormAdapter.ViewHolder>() {
    enum class BuiltInFieldType {
        FirstName,
        LastName,
        Gender,
        Email,
        MobilePhone,
        BirthDate
    }

    /**
     * value holds a Boolean for Bool rows, a String for Text and ChoicePicker rows, and a
     * LocalDate for DatePicker rows, as the holders read and write it. Both properties are mutable
     * so holders can write edits back in place.
     */
    data class Field(
        val type: FieldType,
        val dataType: FieldDataType,
        var value: Any? = null,
        var errorMessage: String? = null
    )

    /**
     * A RowType's ordinal is the integer view type handed to RecyclerView. It is produced and
     * decoded through values(), so both directions use the same order.
     */
    private enum class RowType {
        Text,
        DatePicker,
        ChoicePicker,
        Bool
    }

    sealed class FieldDataType {
        object Text: FieldDataType()

        object DatePicker: FieldDataType()

        /**
         * The choice holder puts one blank entry in front of these, so the spinner can show no
         * selection.
         */
        data class ChoicePicker(
            val choices: List<ObjectListSpinnerAdapter.Value<String>>
        ): FieldDataType()

        object Bool: FieldDataType()
    }

    sealed class FieldType {
        /**
         * Only the first definition in this list is used, and only for the row label.
         */
        data class Custom(
            val customFields: List<RegistrationFieldAttributeDef>
        ): FieldType()

        data class BuiltIn(
            val builtInType: BuiltInFieldType
        ): FieldType()
    }

    var fields = listOf<Field>()
        set(value) {
            // Every assignment redraws every row. Changing a Field's errorMessage in place does
            // not notify, so to show new errors the list has to be reassigned or the adapter
            // notified.
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val field = fields[position]
        holder.bind(field)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // viewType is an index into values(). Any value getItemViewType did not produce would
        // throw here.
        return when (RowType.values()[viewType]) {
            RowType.Text ->
                ViewHolder.Text(ItemRegistrationFormTextBinding.inflate(inflater, parent, false))
            RowType.DatePicker ->
                ViewHolder.DatePicker(ItemRegistrationFormDatePickerBinding.inflate(inflater, parent, false))
            RowType.ChoicePicker ->
                ViewHolder.ChoicePicker(ItemRegistrationFormChoicePickerBinding.inflate(inflater, parent, false))
            RowType.Bool ->
                ViewHolder.Bool(ItemRegistrationFormBoolBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        val field = fields[position]
        // For example, a ChoicePicker dataType maps to RowType.ChoicePicker, whose index is 2.
        return RowType.values().indexOf(
            when (val type = field.dataType) {
                is FieldDataType.Text -> RowType.Text
                is FieldDataType.DatePicker -> RowType.DatePicker
                is FieldDataType.ChoicePicker -> RowType.ChoicePicker
                is FieldDataType.Bool -> RowType.Bool
            }
        )
    }

    override fun getItemCount(): Int {
        return fields.size
    }

    /**
     * Only the nested subclasses can extend this, because the constructor is private. Each
     * subclass wires its listener once in init, and bind then points that listener at a new Field
     * whenever the row is recycled.
     */
    abstract class ViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        class Bool(private val binding: ItemRegistrationFormBoolBinding) : ViewHolder(binding.root) {
            init {
                // Setting isChecked in bind also fires this listener when the state changes, which
                // writes the value back and clears the Field's errorMessage.
                binding.switchWidget.setOnCheckedChangeListener { _, isChecked ->
                    onSwitchChanged(isChecked)
                }
            }

            override fun bind(field: Field) {
                super.bind(field)

                // The message is read before isChecked is set below, because that call can null it
                // on the Field; the local copy is then shown.
                val errorMessage = field.errorMessage

                binding.switchLabel.text = displayNameForField(context, field)

                // A null or non-Boolean value shows as unchecked.
                binding.switchWidget.isChecked = field.value as? Boolean ?: false
                binding.switchError.apply {
                    text = errorMessage
                    visibility = if (errorMessage?.isNotBlank() == true) View.VISIBLE else View.GONE
                }
            }

            private fun onSwitchChanged(isChecked: Boolean) {
                binding.switchError.visibility = View.GONE

                field?.get()?.apply {
                    value = isChecked
                    errorMessage = null
                }
            }
        }

        class ChoicePicker(private val binding: ItemRegistrationFormChoicePickerBinding) : ViewHolder(binding.root) {
            init {
                binding.spinner.setOnItemClickListener { _, _, position, _ ->
                    onChoiceChanged(position)
                }
            }

            override fun bind(field: Field) {
                super.bind(field)

                val errorMessage = field.errorMessage

                val dataType = field.dataType as? RegistrationFormAdapter.FieldDataType.ChoicePicker ?: return
                // Prepends a blank entry whose value is null. For example, choices [A, B] become
                // [blank, A, B], so a selected B sits at position 2.
                val values = listOf(ObjectListSpinnerAdapter.Value("", null)) + dataType.choices
                val adapter = ObjectListSpinnerAdapter(context, values.toMutableList())
                binding.formFieldContainer.labelText = displayNameForField(context, field)
                binding.spinner.adapter = adapter

                val position = adapter.getItemPositionWhere { field.value == it }
                // With no matching entry, the blank one at position 0 is selected.
                binding.spinner.setSelection(position ?: 0)

                binding.formFieldContainer.errorText = errorMessage
            }

            private fun onChoiceChanged(position: Int) {
                binding.formFieldContainer.errorText = null

                // Choosing the blank entry stores null as the field's value.
                val selection = binding.spinner.getItemAtPosition(position) as ObjectListSpinnerAdapter.Value<*>

                field?.get()?.apply {
                    value = selection.value as String?
                    errorMessage = null
                }
            }
        }

        class DatePicker(private val binding: ItemRegistrationFormDatePickerBinding) : ViewHolder(binding.root) {
            init {
                binding.datePickerField.setOnClickListener(object : DebouncingOnClickListener() {
                    override fun doClick(v: View) {
                        binding.datePickerTarget.showDatePicker()
                    }
                })

                binding.datePickerTarget.style = DatePickerDialogFragment.Style.Slots

                // The onDateSet lambda captures only a weak reference, so once the holder is gone
                // the callback does nothing.
                WeakReference(this).let { holderRef ->
                    binding.datePickerTarget.onDateSet = { value ->
                        holderRef.get()?.setSelectedDate(value)
                    }
                }
            }

            override fun bind(field: Field) {
                super.bind(field)

                val errorMessage = field.errorMessage

                binding.formFieldContainer.labelText = displayNameForField(context, field)
                // This also writes the date back into the Field and clears its errorMessage. That
                // is why the message was read into a local first and is applied again on the next
                // line.
                setSelectedDate(field.value as? LocalDate)
                binding.formFieldContainer.errorText = errorMessage
            }

            /**
             * Called both from bind and from the picker callback. A null date clears the displayed
             * text and the picker's current date.
             */
            fun setSelectedDate(value: LocalDate?) {
                binding.datePickerField.text =
                    if (value != null) DateUtils.fullDateOnlyFormat(value) else null
                binding.datePickerTarget.currentDate = value
                binding.formFieldContainer.errorText = null

                field?.get()?.apply {
                    this.value = value
                    errorMessage = null
                }
            }
        }

        class Text(private val binding: ItemRegistrationFormTextBinding) : ViewHolder(binding.root) {
            init {
                binding.formField.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        onTextChanged(s)
                    }

                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
            }

            /**
             * Created once per holder with the region "US". It is attached only while the bound
             * field is MobilePhone.
             */
            private val phoneNumberTextWatcher = PhoneNumberTextWatcher("US")

            override fun bind(field: Field) {
                super.bind(field)

                val errorMessage = field.errorMessage

                binding.formFieldContainer.labelText = displayNameForField(context, field)
                // setText fires afterTextChanged, which clears the Field's errorMessage. The local
                // copy read above is what gets shown at the end of bind.
                binding.formField.setText(field.value as? String)
                // Removed on every bind so a recycled holder formats phone numbers only when the
                // current field is MobilePhone. The MobilePhone branch below adds it back.
                binding.formField.removeTextChangedListener(phoneNumberTextWatcher)

                when (val type = field.type) {
                    is FieldType.BuiltIn -> {
                        when (type.builtInType) {
                            BuiltInFieldType.FirstName,
                            BuiltInFieldType.LastName -> {
                                binding.formField.inputType = InputType.TYPE_CLASS_TEXT or
                                    InputType.TYPE_TEXT_VARIATION_PERSON_NAME or
                                    InputType.TYPE_TEXT_FLAG_CAP_WORDS
                            }
                            BuiltInFieldType.Email -> {
                                binding.formField.inputType = InputType.TYPE_CLASS_TEXT or
                                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                            }
                            BuiltInFieldType.MobilePhone -> {
                                binding.formField.inputType = InputType.TYPE_CLASS_PHONE
                                binding.formField.addTextChangedListener(phoneNumberTextWatcher)
                            }
                            BuiltInFieldType.BirthDate -> {
                                // not handled here
                            }
                            BuiltInFieldType.Gender -> {
                                // not handled here
                            }
                        }
                    }
                    is FieldType.Custom -> {
                        // Custom fields get plain text input, whatever their definition says.
                        binding.formField.inputType = InputType.TYPE_CLASS_TEXT
                    }
                }

                binding.formFieldContainer.errorText = errorMessage
            }

            private fun onTextChanged(text: Editable?) {
                binding.formFieldContainer.errorText = null

                field?.get()?.apply {
                    // A null Editable stores null instead of an empty string.
                    value = text?.toString()
                    errorMessage = null
                }
            }
        }

        /**
         * Held weakly. If nothing else keeps the Field alive, later edits in this row are dropped
         * silently.
         */
        var field: WeakReference<Field>? = null

        internal open fun bind(field: Field) {
            this.field = WeakReference(field)
        }

        val context: Context
            get() = itemView.context

        internal fun displayNameForField(context: Context, field: Field): String =
            when (val type = field.type) {
                is FieldType.BuiltIn -> {
                    when (type.builtInType) {
                        BuiltInFieldType.FirstName ->
                            context.getString(R.string.first_name)
                        BuiltInFieldType.LastName ->
                            context.getString(R.string.last_name)
                        BuiltInFieldType.Gender ->
                            context.getString(R.string.gender)
                        BuiltInFieldType.Email ->
                            context.getString(R.string.email)
                        BuiltInFieldType.MobilePhone ->
                            context.getString(R.string.mobile_phone)
                        BuiltInFieldType.BirthDate ->
                            context.getString(R.string.date_of_birth_label)
                    }
                }
                is FieldType.Custom -> {
                    val customFieldDef = type.customFields.firstOrNull()
                    // The label is taken from the first definition: its groupDisplayName,
                    // otherwise its displayName, and an empty string when the list is empty.
                    customFieldDef?.groupDisplayName ?: customFieldDef?.displayName ?: ""
                }
            }
    }
}

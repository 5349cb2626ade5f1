/*
 * A View implementing DatePickerTarget with default values: no current or maximum date and the
 * system style. Its showDatePicker takes no arguments and uses the view's own context.
 */
package com.dranelio.pattern.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dranelio.pattern.fragment.dialog.DatePickerDialogFragment
import org.threeten.bp.LocalDate
import java.util.UUID

class DatePickerTargetView : View, DatePickerTarget {

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    override var currentDate: LocalDate? = null
    override var maxDate: LocalDate? = null
    override var style: DatePickerDialogFragment.Style = DatePickerDialogFragment.Style.SystemDefault

    /**
     * A random UUID per instance gives each view its own dialogTag and listenerIdentifier, so two
     * pickers on one screen do not receive each other's dates.
     */
    override val dialogTag: String = UUID.randomUUID().toString() + ".DATE_PICKER_DIALOG_TAG"

    override var onDateSet: ((LocalDate) -> Unit)? = null

    fun showDatePicker() {
        showDatePicker(context)
    }
}

/*
 * Lets an implementer open a DatePickerDialogFragment and receive the picked date, which is stored
 * in currentDate and then passed to onDateSet. Implementers supply the dates, style and dialogTag;
 * listenerIdentifier joins the class name and that tag, so targets with different tags get their
 * own results.
 */
package com.dranelio.pattern.view

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.DatePickerDialogFragment
import org.threeten.bp.LocalDate

interface DatePickerTarget : DatePickerDialogFragment.OnDateSetListener {

    var currentDate: LocalDate?
    var maxDate: LocalDate?
    var style: DatePickerDialogFragment.Style

    val dialogTag: String

    var onDateSet: ((LocalDate) -> Unit)?

    override val listenerIdentifier: String
        get() = this::class.java.name + "." + dialogTag

    /**
     * currentDate is updated before the callback, so the callback already sees the new date.
     */
    override fun onDateSet(tag: String?, date: LocalDate) {
        currentDate = date
        onDateSet?.invoke(date)
    }

    fun showDatePicker(context: Context) {
        // Contexts that are not an AppCompatActivity make this silently do nothing.
        val activity = context as? AppCompatActivity ?: return

        val tag = dialogTag
        // Any open dialog with the same tag is dismissed first, so each target has at most one
        // picker showing.
        DialogFragmentUtils.dismissDialogByTagIfActive(activity, tag)

        val dialog = DatePickerDialogFragment.newInstance(currentDate, maxDate, style)

        DialogFragmentUtils.showIfActiveAndListen(
                dialog,
                this,
                activity,
                activity.supportFragmentManager,
                tag
        )
    }
}

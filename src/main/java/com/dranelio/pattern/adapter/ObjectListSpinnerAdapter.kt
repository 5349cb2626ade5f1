/*
 * Backs a Spinner with label–value pairs, using the platform's simple spinner layouts for both the
 * closed view and the dropdown. ArrayAdapter shows each pair through its toString, which returns
 * the label. The lookup helpers turn a value back into a position for selecting it. The factory
 * builds pairs from Displayable items and can put an empty entry with a null value first.
 */
package com.dranelio.pattern.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.dranelio.pattern.model.Displayable
import kotlin.jvm.JvmStatic

class ObjectListSpinnerAdapter<T> : ArrayAdapter<ObjectListSpinnerAdapter.Value<T>> {
    constructor(context: Context, objects: Array<Value<T>>)
        : super(context, android.R.layout.simple_spinner_item, objects) {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    constructor(context: Context, objects: MutableList<Value<T>>) :
        super(context, android.R.layout.simple_spinner_item, objects) {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    // TODO: whether this is needed or whether it's ok to use toMutableList() depends on being able to pass objects to super() - try to do that.
    constructor(context: Context, objects: MutableCollection<Value<T>>) :
        super(context, android.R.layout.simple_spinner_item, objects.toList()) {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    /**
     * This affects only the closed spinner's view, not the dropdown rows. The cast holds because
     * simple_spinner_item is a TextView.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return (super.getView(position, convertView, parent) as TextView).apply {
            selectedTextColor?.let { setTextColor(it) }
        }
    }

    /**
     * ArrayAdapter renders items through toString, so this is what makes the description the
     * visible label.
     */
    class Value<out T>(val description: CharSequence, val value: T) {
        override fun toString(): String {
            return description.toString()
        }
    }

    /**
     * When null, the layout's default text color stays. This field triggers no refresh, so views
     * already drawn keep their old color until the spinner redraws them.
     */
    var selectedTextColor: Int? = null

    /**
     * This is a linear scan that compares values with ==. It returns the first matching position,
     * or null when none matches. With an empty option present, passing null finds position 0.
     */
    fun getItemPositionOf(item: T): Int? {
        for (i in 0..<count) {
            val itemAtIndex = getItem(i)
            if (itemAtIndex != null && item == itemAtIndex.value) {
                return i
            }
        }
        return null
    }

    /**
     * The predicate receives the wrapped value, not the Value pair, so it must also handle the
     * null value of an empty option.
     */
    fun getItemPositionWhere(predicate: (item: T) -> Boolean): Int? {
        for (i in 0..<count) {
            val itemAtIndex = getItem(i)
            if (itemAtIndex != null && predicate(itemAtIndex.value)) {
                return i
            }
        }
        return null
    }

    companion object {
        @JvmStatic
        fun <V> fromDisplayableValues(context: Context, values: Array<V>, addEmptyOption: Boolean):
            ObjectListSpinnerAdapter<V?> where V:Displayable =
            fromDisplayableValues(context, values.toList(), addEmptyOption)

        @JvmStatic
        fun <V> fromDisplayableValues(context: Context, values: List<V>, addEmptyOption: Boolean):
            ObjectListSpinnerAdapter<V?> where V:Displayable {

            // Each label is resolved from the item's userFacingString resource. The list is made
            // mutable so the empty option can be inserted at the front.
            val options = values.map { Value<V?>(context.getString(it.userFacingString), it) }.toMutableList()
            if (addEmptyOption) {
                // Inserting at index 0 shifts every real value's position by one, so positions
                // must come from the lookup helpers, not from indexes into values.
                options.add(0, Value("", null))
            }
            return ObjectListSpinnerAdapter(context, options)
        }
    }
}

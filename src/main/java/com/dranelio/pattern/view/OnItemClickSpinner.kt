package com.dranelio.pattern.view

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner

/**
 * A spinner that reports each item the user picks from its drop-down to an
 * [AdapterView.OnItemClickListener], also when it is the item already selected. A plain Spinner
 * throws from setOnItemClickListener. Selections made in code are not reported.
 */
class OnItemClickSpinner : AppCompatSpinner {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var itemClickListener: AdapterView.OnItemClickListener? = null

    // True from the tap that opens the drop-down until it closes, so the selection the drop-down
    // makes is told apart from a setSelection call in code.
    private var isPicking = false

    override fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        itemClickListener = listener
    }

    override fun performClick(): Boolean {
        isPicking = true
        return super.performClick()
    }

    override fun setSelection(position: Int) {
        super.setSelection(position)
        if (isPicking) {
            isPicking = false
            itemClickListener?.onItemClick(this, selectedView, position, getItemIdAtPosition(position))
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // The window gets its focus back when the drop-down closes, whether an item was picked or
        // not.
        if (hasWindowFocus) {
            isPicking = false
        }
    }
}

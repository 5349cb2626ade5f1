/*
 * Shows a list of items in a focusable popup window that has one arrow pointing toward an anchor,
 * and reports which item the user picks. showInView inflates the layout and builds the selector,
 * whose init wires the list, the arrow placement and the click handling. It then creates the
 * PopupWindow, hands it to the selector so the dismiss listener is hooked, shows the window and
 * dims what lies behind it. A click passes the item to onItemSelected and then dismisses the
 * window, and that dismissal fires onDismiss. Callers set both callbacks on the returned selector,
 * since they are only read when an event arrives.
 */
package com.dranelio.pattern.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.adapter.SimpleListAdapter
import com.dranelio.pattern.databinding.ViewPopupSelectorBinding
import java.lang.ref.WeakReference

/**
 * The constructor is private, so instances come only from showInView, which also creates and shows
 * the window.
 */
class PopupSelector private constructor(binding: ViewPopupSelectorBinding,
                                        items: Collection<SimpleListAdapter.Item>,
                                        arrowDirection: ArrowDirection,
                                        arrowBias: Float) {
    /**
     * Picks which of the four arrow views in the layout stays visible; the other three are set to
     * GONE.
     */
    enum class ArrowDirection { Top, Start, End, Bottom }

    private val adapter = SimpleListAdapter()

    /**
     * Receives the tapped item; it runs before the popup is dismissed.
     */
    var onItemSelected: ((SimpleListAdapter.Item) -> Unit)? = null

    /**
     * Fired by the window's dismiss listener, so it runs on every dismissal, including the one
     * that follows a selection.
     */
    var onDismiss: (() -> Unit)? = null

    /**
     * The setter registers the dismiss listener through a weak reference, so the listener held by
     * the window does not hold the selector strongly.
     */
    private var popupWindow: PopupWindow? = null
        set(value) {
            if (value != null) {
                val weakThis = WeakReference(this)
                val onDismissed: () -> Unit = {
                    weakThis.get()?.onDismiss?.invoke()
                }
                value.setOnDismissListener(onDismissed)
            }
            field = value
        }

    init {
        binding.itemList.layoutManager = LinearLayoutManager(binding.itemList.context)
        binding.itemList.adapter = adapter
        binding.itemList.addItemDecoration(DividerItemDecoration(binding.itemList.context,
                DividerItemDecoration.VERTICAL))

        // Exactly one of these four checks is true, so only one arrow is shown.
        binding.arrowTop.visibility = if (arrowDirection == ArrowDirection.Top) View.VISIBLE else View.GONE
        binding.arrowStart.visibility = if (arrowDirection == ArrowDirection.Start) View.VISIBLE else View.GONE
        binding.arrowEnd.visibility = if (arrowDirection == ArrowDirection.End) View.VISIBLE else View.GONE
        binding.arrowBottom.visibility = if (arrowDirection == ArrowDirection.Bottom) View.VISIBLE else View.GONE

        val visibleArrowV = when {
            binding.arrowTop.visibility == View.VISIBLE -> binding.arrowTop
            binding.arrowBottom.visibility == View.VISIBLE -> binding.arrowBottom
            else -> null
        }
        // horizontalBias slides a top or bottom arrow along its edge: 0 puts it at the start, 1 at
        // the end and 0.5 in the centre.
        visibleArrowV?.also {
            val layoutParams = visibleArrowV.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.horizontalBias = arrowBias
            visibleArrowV.layoutParams = layoutParams
        }

        val visibleArrowH = when {
            binding.arrowStart.visibility == View.VISIBLE -> binding.arrowStart
            binding.arrowEnd.visibility == View.VISIBLE -> binding.arrowEnd
            else -> null
        }
        // Side arrows take the same bias vertically: 0 puts them at the top and 1 at the bottom.
        visibleArrowH?.also {
            val layoutParams = visibleArrowH.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.verticalBias = arrowBias
            visibleArrowH.layoutParams = layoutParams
        }

        val weakThis = WeakReference(this)
        val onItemClicked: (RecyclerView, Int, View) -> Unit = { _, position, _ ->
            // Clicks are ignored once the selector has been collected
            if (weakThis.get() != null) {
                this.onItemSelected?.invoke(adapter.items[position - 1])
                this.popupWindow?.dismiss()
            }
        }
        // The click listener is attached before the items are set.
        RecyclerViewItemClickSupport.addTo(binding.itemList).setOnItemClickListener(onItemClicked)
        adapter.items = items.toList()
    }

    companion object {
        /**
         * x and y are offsets interpreted against gravity by showAtLocation, and width and height
         * size the window itself.
         */
        fun showInView(view: View, items: Collection<SimpleListAdapter.Item>, arrowDirection: ArrowDirection,
                       arrowBias: Float, x: Int, y: Int, width: Int, height: Int, gravity: Int): PopupSelector {
            val binding = ViewPopupSelectorBinding.inflate(LayoutInflater.from(view.context))
            val popupSelector = PopupSelector(binding, items, arrowDirection, arrowBias)

            val popupWindow = PopupWindow(binding.root, width, height)
            // Focusable, so the window takes input focus away from the screen beneath it.
            popupWindow.isFocusable = true
            popupWindow.animationStyle = android.R.style.Animation_Dialog
            // Assigned before showing so the dismiss listener is already in place.
            popupSelector.popupWindow = popupWindow

            popupWindow.showAtLocation(view, gravity, x, y)
            // This must come after showAtLocation, because the root view has
            // WindowManager.LayoutParams only once it is attached to a window.
            dimBackground(popupWindow)

            return popupSelector
        }

        private fun dimBackground(popupWindow: PopupWindow) {
            // Get root View
            val rootView = popupWindow.contentView.rootView
            val windowManager = popupWindow.contentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val layoutParams = rootView.layoutParams as WindowManager.LayoutParams
            // The flag is OR-ed in so the window's existing flags are kept; a dimAmount of 0.5
            // darkens the content behind by half, and updateViewLayout applies the change to the
            // live window.
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            layoutParams.dimAmount = 0.5f
            windowManager.updateViewLayout(rootView, layoutParams)
        }
    }
}

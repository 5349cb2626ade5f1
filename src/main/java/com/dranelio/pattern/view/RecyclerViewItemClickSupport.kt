package com.dranelio.pattern.view

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports taps and long presses on a RecyclerView's items by their adapter position, so adapters
 * don't have to set click listeners on each item view.
 */
class RecyclerViewItemClickSupport private constructor(private val recyclerView: RecyclerView) {

    fun interface OnItemClickListener {
        fun onItemClicked(recyclerView: RecyclerView, position: Int, v: View)
    }

    /**
     * Returns true when it consumed the long press.
     */
    fun interface OnItemLongClickListener {
        fun onItemLongClicked(recyclerView: RecyclerView, position: Int, v: View): Boolean
    }

    // The setter is renamed on the JVM so that it does not clash with the chaining setter below.
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: OnItemClickListener? = null
        set(value) {
            field = value
            attachToShownItems()
        }

    private var onItemLongClickListener: OnItemLongClickListener? = null

    private val onClickListener = View.OnClickListener { v ->
        val position = positionOf(v) ?: return@OnClickListener
        onItemClickListener?.onItemClicked(recyclerView, position, v)
    }

    private val onLongClickListener = View.OnLongClickListener { v ->
        val position = positionOf(v) ?: return@OnLongClickListener false
        onItemLongClickListener?.onItemLongClicked(recyclerView, position, v) ?: false
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            attachTo(view)
        }

        override fun onChildViewDetachedFromWindow(view: View) {}
    }

    init {
        recyclerView.addOnChildAttachStateChangeListener(attachListener)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?): RecyclerViewItemClickSupport {
        onItemClickListener = listener
        return this
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?): RecyclerViewItemClickSupport {
        onItemLongClickListener = listener
        attachToShownItems()
        return this
    }

    /**
     * Items shown already get a new listener at once; the others get it as they attach.
     */
    private fun attachToShownItems() {
        recyclerView.children.forEach { attachTo(it) }
    }

    private fun attachTo(view: View) {
        // Only the kinds of listener set here replace the item's own, so a row is handled either
        // here or by its adapter.
        if (onItemClickListener != null) view.setOnClickListener(onClickListener)
        if (onItemLongClickListener != null) view.setOnLongClickListener(onLongClickListener)
    }

    /**
     * A view whose item is being removed or not yet laid out has no position, and its tap is
     * dropped.
     */
    private fun positionOf(v: View): Int? =
        recyclerView.getChildViewHolder(v)?.absoluteAdapterPosition?.takeIf { it != RecyclerView.NO_POSITION }

    companion object {
        @JvmStatic
        fun addTo(recyclerView: RecyclerView): RecyclerViewItemClickSupport =
            RecyclerViewItemClickSupport(recyclerView)
    }
}

/*
 * Builds a horizontal carousel selector: a RecyclerView using CarouselLayoutManager, placed inside
 * a HorizontalAlphaMaskLayout, with a LinearSnapHelper that settles an item at the centre. Items
 * and the text transform are passed to a private adapter that sizes each TextView to its measured
 * text. Whenever scrolling goes idle, the snapped centre view's item is reported through
 * onItemSelected. Taps and selectItemAt only scroll, so selection is always reported through that
 * idle callback. Half-width side padding, set on every layout, lets the first and last items reach
 * the centre.
 */
package com.dranelio.pattern.view

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.textPaintFromTextAppearance
import java.lang.ref.WeakReference

open class HorizontalSelectorView<T> : FrameLayout {

    /**
     * The setter hands the adapter a copy of the list and rebinds every row; the getter returns
     * that copy.
     */
    var items: List<T>
        get() = adapter.items
        set(value) {
            adapter.items = value.toList()
            adapter.notifyDataSetChanged()
        }

    /**
     * With no transform set, every row is bound to an empty string.
     */
    var itemTransform: ((T) -> String)?
        get() = adapter.itemTransform
        set(value) {
            adapter.itemTransform = value
            adapter.notifyDataSetChanged()
        }

    /**
     * This is invoked only when scrolling settles on a centred view with a valid adapter position;
     * setting items does not trigger it.
     */
    var onItemSelected: ((T) -> Unit?)? = null

    /**
     * Assigning the same value again is meaningful, because it moves the hidden state to whichever
     * view is centred now.
     */
    var isCenterItemHidden: Boolean = false
        set(value) {
            field = value
            // Every item is shown again, then only the view currently snapped to the centre is hidden.
            for (i in 0 until recyclerView.childCount) {
                recyclerView.getChildAt(i).visibility = View.VISIBLE
            }
            getCenteredTextView()?.visibility = if (value) View.GONE else View.VISIBLE
        }

    private lateinit var adapter: Adapter<T>
    private lateinit var recyclerView: RecyclerView
    private lateinit var snapHelper: LinearSnapHelper

    /**
     * This returns null when the list has no children. The cast relies on the adapter creating
     * only TextViews.
     */
    private fun getCenteredTextView(): TextView? {
        return snapHelper.findSnapView(recyclerView.layoutManager) as TextView?
    }

    constructor(context: Context) : super(context) {
        init(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        init(context, attrs, defStyleAttr, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {

        init(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * Reads the styled attributes, falling back to the same defaults used when attrs is null, then
     * builds the hierarchy this → mask layout → RecyclerView and wires up snapping, padding,
     * scroll and click handling.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val defaultTextAppearance: Int
        val highlightedTextAppearance: Int

        val edgeColor: Int
        val middleColor: Int

        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.HorizontalSelectorView,
                defStyleAttr,
                defStyleRes
            )

            try {
                defaultTextAppearance = a.getResourceId(
                    R.styleable.HorizontalSelectorView_defaultTextAppearance,
                    R.style.TextAppearance_Pattern_HorizontalSelector
                )
                highlightedTextAppearance = a.getResourceId(
                    R.styleable.HorizontalSelectorView_highlightedTextAppearance,
                    R.style.TextAppearance_Pattern_HorizontalSelector_Highlighted
                )

                edgeColor = a.getColor(
                    R.styleable.HorizontalSelectorView_maskEdgeColor,
                    Color.WHITE
                )
                middleColor = a.getColor(
                    R.styleable.HorizontalSelectorView_maskMiddleColor,
                    Color.TRANSPARENT
                )
            } finally {
                a.recycle()
            }
        } else {
            defaultTextAppearance = R.style.TextAppearance_Pattern_HorizontalSelector
            highlightedTextAppearance = R.style.TextAppearance_Pattern_HorizontalSelector_Highlighted
            edgeColor = Color.WHITE
            middleColor = Color.TRANSPARENT
        }

        val alphaMaskLayout = HorizontalAlphaMaskLayout(context)
        alphaMaskLayout.id = R.id.horizontal_selector_mask
        alphaMaskLayout.setEdgeColor(edgeColor)
        alphaMaskLayout.setMiddleColor(middleColor)
        addView(alphaMaskLayout, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT))

        val layoutManager = CarouselLayoutManager(
                context,
                0.8f,
                1f,
                140f,
                0.7f,
                1f,
                100f
        )
        // A value below 50 gives the view the highlighted text appearance; any other value gives
        // the default appearance.
        layoutManager.customStyler = CarouselLayoutManager.CustomStyler { v, position ->
            if (v is TextView) {
                v.setTextAppearance(v.context, if (position < 50) highlightedTextAppearance else defaultTextAppearance)
            }
        }

        adapter = Adapter(defaultTextAppearance, highlightedTextAppearance)

        // The inner list is inflated with this view's own attrs and defStyleAttr.
        recyclerView = RecyclerView(context, attrs, defStyleAttr)
        recyclerView.id = R.id.horizontal_selector_list
        alphaMaskLayout.addView(recyclerView, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT))
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Items must be drawn inside the half-width padding set below, or the ends of the carousel
        // would be clipped away.
        recyclerView.clipToPadding = false

        // 2dp is converted to pixels and truncated; at a density of 2.75 this gives 5.5, which
        // becomes 5.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics).toInt()
        recyclerView.addItemDecoration(SpacingDecorator(padding, 0))

        snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        // The listeners below reach the list only through this reference and do nothing once it
        // has been collected.
        val weakRecylerView = WeakReference(recyclerView)
        // For example, a measured width of 1080px gives 540px of padding on each side, so position
        // 0 can sit at the centre.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener {
            weakRecylerView.get()?.let { v ->
                val halfWidth = v.measuredWidth / 2
                v.setPadding(halfWidth, 0, halfWidth, 0)
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Re-running the setter moves the hiding to the view that is centred after
                        // the scroll, before that view's item is reported.
                        isCenterItemHidden = isCenterItemHidden
                        selectCenteredItem()
                    }
                    else -> { }
                }
            }
        })

        // The tapped item is only scrolled to the centre; onItemSelected fires later, from the
        // idle state.
        RecyclerViewItemClickSupport.addTo(recyclerView).setOnItemClickListener { recyclerView, position, v ->
            weakRecylerView.get()?.smoothScrollToPosition(position)
        }
    }

    /**
     * The jump lays out the target first, and the posted smooth scroll then lets the snap settle.
     * The idle state at the end of that scroll is what reports the selection.
     */
    fun selectItemAt(pos: Int) {
        recyclerView.scrollToPosition(pos)
        recyclerView.post {
            recyclerView.smoothScrollToPosition(pos)
        }
    }

    /**
     * indexOf uses equals and takes the first match; when nothing matches, no scroll happens and
     * the method returns false.
     */
    fun selectItem(item: T): Boolean {
        val pos = adapter.items.indexOf(item)
        if (pos >= 0) {
            selectItemAt(pos)
            return true
        }

        return false
    }

    private fun selectCenteredItem() {
        getCenteredTextView()?.let { v ->
            val selectPosition = recyclerView.getChildAdapterPosition(v)
            // The centred view can have no adapter position, for example while the data is
            // changing, and it is skipped in that case.
            if (selectPosition != RecyclerView.NO_POSITION) {
                onItemSelected?.invoke(adapter.items[selectPosition])
            }
        }
    }

    private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    private class Adapter<T>(val defaultTextAppearance: Int, val highlightedTextAppearance: Int) : RecyclerView.Adapter<ViewHolder>() {
        var itemTransform: ((T) -> String)? = null
        var items: List<T> = listOf()
        /**
         * This paint is created on first use from the highlighted appearance, so every width fits
         * the highlighted style whichever style the view shows.
         */
        var measuringPaint: TextPaint? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val textView = TextView(parent.context)
            textView.setTextAppearance(textView.context, defaultTextAppearance)
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            // The zero width is only a placeholder; onBindViewHolder replaces it with the measured
            // text width.
            textView.layoutParams = ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            return ViewHolder(textView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val text: String = itemTransform?.invoke(items[position]) ?: ""
            val textView: TextView = holder.itemView as TextView
            textView.text = text
            // A recycled view may have been hidden by isCenterItemHidden, so each bind makes it
            // visible again.
            textView.visibility = View.VISIBLE

            val layoutParams: ViewGroup.LayoutParams = textView.layoutParams
            // The measured width plus the extra 10 is truncated; for example, 57.4 + 10 becomes 67
            // pixels.
            layoutParams.width = measureTextWidth(textView.context, text).toInt()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        private fun measureTextWidth(context: Context, text: String): Float {
            if (measuringPaint == null) {
                measuringPaint = textPaintFromTextAppearance(context, highlightedTextAppearance)
            }

            return measuringPaint!!.measureText(text) + 10 // small extra padding on the measured width
        }
    }
}

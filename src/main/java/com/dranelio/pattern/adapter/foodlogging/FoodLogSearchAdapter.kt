/*
 * Shows food and recipe search results in titled sections for the sectioned base adapter. Callers
 * assign the whole section list and set handlers on the shared callbacks object. Clicks turn the
 * holder's current position back into a section and row, then pass the matching result to those
 * handlers. Food and recipe results both bind to the same row holder.
 */
package com.dranelio.pattern.adapter.foodlogging

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dranelio.pattern.adapter.SimpleSectionedAdapter
import com.dranelio.pattern.model.foodlogging.Food
import com.dranelio.pattern.model.recipe.Recipe
import com.dranelio.pattern.view.DebouncingOnClickListener

class FoodLogSearchAdapter : SimpleSectionedAdapter<FoodLogEntryViewHolder>() {

    data class Section(
        val title: CharSequence,
        val results: List<SearchResult>
    )

    sealed class SearchResult {
        data class FoodResult(val food: Food) : SearchResult()
        data class RecipeResult(val recipe: Recipe) : SearchResult()
    }

    /**
     * The handlers can be null: a click with no handler set does nothing, and a long press with no
     * handler is not consumed.
     */
    data class Callbacks(
        var onResultClick: ((result: SearchResult) -> Unit)? = null,
        var onResultLongClick: ((view: View, result: SearchResult) -> Boolean)? = null
    )

    /**
     * Replacing the list refreshes every row. Click handlers read this property at click time, so
     * they index into the current list.
     */
    var sections: List<Section> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    val callbacks = Callbacks()

    override fun getSectionCount(): Int {
        return sections.size
    }

    override fun getItemCount(section: Int): Int {
        return sections[section].results.size
    }

    override fun getItemViewType(section: Int, position: Int): Int {
        return 0
    }

    override fun getSectionTitle(context: Context, section: Int): CharSequence {
        return sections[section].title
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): FoodLogEntryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        lateinit var holder: FoodLogEntryViewHolder

        // Listeners are attached once per holder and find their row through bindingAdapterPosition
        // when clicked. A recycled holder therefore reports the result it now shows, not the one
        // it was created for.
        holder = FoodLogEntryViewHolder(inflater, parent).apply {
            itemView.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    // If the position does not map to a section row, the let is skipped and no
                    // callback runs.
                    findSectionPositionIgnoringHeaderAndFooter(bindingAdapterPosition)?.let { (section, position) ->
                        val result = sections[section].results[position]
                        callbacks.onResultClick?.invoke(result)
                    }
                }
            })
            itemView.setOnLongClickListener { view ->
                findSectionPositionIgnoringHeaderAndFooter(bindingAdapterPosition)?.let { (section, position) ->
                    val result = sections[section].results[position]
                    // This returns false when the position does not map to a row or no handler is
                    // set, so the long press is not consumed.
                    callbacks.onResultLongClick?.invoke(view, result) ?: false
                } ?: false
            }
        }

        return holder
    }

    override fun onBindItemViewHolder(
        holder: FoodLogEntryViewHolder,
        section: Int,
        position: Int
    ) {
        val result = sections[section].results[position]
        when (result) {
            is SearchResult.FoodResult -> holder.bind(result.food, true)
            is SearchResult.RecipeResult -> holder.bind(result.recipe, true)
        }
    }

    override fun getSectionFooterTitle(context: Context, section: Int): CharSequence {
        return ""
    }

    /**
     * The row index from findSectionPosition counts the header, so resultIndex 3 gives results[2].
     * Index 0, an index past the last result, or an unresolved position gives null.
     */
    fun getResultAtAbsolutePosition(absolutePosition: Int): SearchResult? {
        val (sectionIndex, resultIndex) = findSectionPosition(absolutePosition) ?: return null
        val section = sections[sectionIndex]
        // Index 0 within a section is its header row.
        return if (resultIndex > 0 && resultIndex - 1 < section.results.size) {
            section.results[resultIndex - 1]
        } else {
            null
        }
    }
}

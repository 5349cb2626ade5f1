/*
 * Shows recipes in a sectioned list grouped by the first letter of each recipe's name. Assigning
 * recipes rebuilds a sorted list of sections and notifies a full data change. The section and item
 * overrides of the base adapter then read from that section list. A click or long click on a row
 * maps the holder's position back to a section and index, looks up that recipe and passes it to
 * the handlers set in callbacks.
 */
package com.dranelio.pattern.adapter.more

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranelio.pattern.adapter.SimpleSectionedAdapter
import com.dranelio.pattern.adapter.foodlogging.FoodLogEntryViewHolder
import com.dranelio.pattern.model.recipe.Recipe
import com.dranelio.pattern.view.DebouncingOnClickListener
import java.util.Locale

class MyRecipesAdapter : SimpleSectionedAdapter<FoodLogEntryViewHolder>() {

    /**
     * Each assignment regroups the recipes and notifies a change, so sections always match the
     * latest value.
     */
    var recipes: List<Recipe> = emptyList()
        set(value) {
            field = value
            updateSections()
        }

    private var sections: List<Section> = emptyList()
    val callbacks = Callbacks()

    override fun getSectionCount(): Int = sections.size

    private fun updateSections() {
        // One section per uppercased first letter; empty names go under ' '
        val grouped = recipes
            .groupBy { it.name.uppercase(Locale.getDefault()).firstOrNull() ?: ' ' }
        // Keys sort by character code, so recipes named "apple", "Bread" and "" give the sections
        // " ", "A" and "B" in that order.
        sections = grouped
            .keys
            .sorted()
            .map { Section(
                title = it.toString(),
                recipes = grouped[it] ?: emptyList()
            ) }

        notifyDataSetChanged()
    }

    override fun getSectionTitle(context: Context, section: Int): CharSequence {
        return sections[section].title
    }

    override fun getSectionFooterTitle(context: Context, section: Int): CharSequence {
        return ""
    }

    override fun getItemCount(section: Int): Int {
        return sections[section].recipes.size
    }

    override fun getItemViewType(section: Int, position: Int): Int {
        return 0
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): FoodLogEntryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // lateinit lets the listeners refer to holder before the apply block returns; they run
        // only on a later click, after holder is assigned.
        lateinit var holder: FoodLogEntryViewHolder

        holder = FoodLogEntryViewHolder(inflater, parent).apply {
            itemView.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    // The position is read at click time so it matches the row's current place; if
                    // the lookup yields null, no callback runs.
                    findSectionPositionIgnoringHeaderAndFooter(holder.bindingAdapterPosition)
                        ?.let { (section, position) -> sections[section].recipes[position] }
                        ?.let { callbacks.onRecipeClick?.invoke(it) }
                }
            })

            // Returns the handler's result, or false when no recipe is found or no handler is set,
            // leaving the long press unconsumed.
            itemView.setOnLongClickListener { view ->
                findSectionPositionIgnoringHeaderAndFooter(holder.bindingAdapterPosition)
                    ?.let { (section, position) -> sections[section].recipes[position] }
                    ?.let { callbacks.onRecipeLongClick?.invoke(view, it) }
                    ?: false
            }
        }

        return holder
    }

    override fun onBindItemViewHolder(
        holder: FoodLogEntryViewHolder,
        section: Int,
        position: Int
    ) {
        holder.bind(sections[section].recipes[position], isSelectable = true)
    }

    private data class Section(
        val title: CharSequence,
        val recipes: List<Recipe>
    )

    /**
     * The handlers are mutable and read at each click, so they can be set or replaced after view
     * holders already exist.
     */
    data class Callbacks(
        var onRecipeClick: ((Recipe) -> Unit)? = null,
        var onRecipeLongClick: ((View, Recipe) -> Boolean)? = null
    )
}

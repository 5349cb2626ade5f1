/*
 * Supplies rows for a sectioned RecyclerView used to edit a recipe: an ingredients section holding
 * entries plus an "add" row, and a nutritional section holding nutrient rows. Each count, view
 * type and bind looks up sections[section] and then the row at that position, so the sections list
 * is the single source of all three. Assigning sections or isEditing redraws the whole list unless
 * deferUpdates is set, which withDeferredUpdates sets to batch several changes. Row clicks reach
 * the host through callbacks.
 */
package com.dranelio.pattern.adapter.recipe

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.SimpleListAdapter
import com.dranelio.pattern.adapter.SimpleSectionedAdapter
import com.dranelio.pattern.adapter.foodlogging.FoodLogEntryViewHolder
import com.dranelio.pattern.adapter.foodlogging.FoodNutrientRow
import com.dranelio.pattern.adapter.foodlogging.FoodNutrientRowViewHolder
import com.dranelio.pattern.databinding.ItemFoodNutrientBinding
import com.dranelio.pattern.databinding.ItemGenericRowBinding
import com.dranelio.pattern.model.foodlogging.FoodLogEntry
import com.dranelio.pattern.view.DebouncingOnClickListener

class RecipeEditAdapter : SimpleSectionedAdapter<RecyclerView.ViewHolder>() {

    /**
     * Both callbacks are read when a click fires, not when the row is bound, so assigning them
     * after binding still works; a null callback makes the click do nothing.
     */
    data class Callbacks(
        var onAddEntry: (() -> Unit)? = null,
        var onEditEntry: ((entry: FoodLogEntry) -> Unit)? = null,
    )

    val callbacks = Callbacks()

    sealed class IngredientRow {
        data class Ingredient(val entry: FoodLogEntry) : IngredientRow()
        object Add : IngredientRow()
    }

    sealed class Section {
        data class Ingredients(val rows: List<IngredientRow>) : Section()
        data class NutritionalInfo(val rows: List<FoodNutrientRow>) : Section()
    }

    /**
     * The ordinal is the view type int, and onCreateItemViewHolder maps it back with
     * values()[viewType]. The two directions match only while both use this same enum.
     */
    private enum class RowType {
        Ingredient,
        NutrientInfo,
        AddContent,
    }

    /**
     * While true, updateData returns without calling notifyDataSetChanged.
     */
    private var deferUpdates = false

    /**
     * Each change rebinds every row, because it decides whether ingredient rows are clickable.
     */
    var isEditing: Boolean = false
        set(value) {
            field = value
            updateData()
        }

    var sections: List<Section> = emptyList()
        set(value) {
            field = value
            updateData()
        }

    override fun getSectionCount(): Int {
        return sections.size
    }

    override fun getSectionTitle(context: Context, section: Int): CharSequence {
        return when (sections[section]) {
            is Section.Ingredients -> context.getString(R.string.edit_recipe_section_ingredients)
            is Section.NutritionalInfo -> context.getString(R.string.nutritional_details_section_title)
        }
    }

    override fun getSectionFooterTitle(context: Context, section: Int): CharSequence? {
        return null
    }

    override fun getItemCount(section: Int): Int {
        return when (val s = sections[section]) {
            is Section.Ingredients -> s.rows.size
            is Section.NutritionalInfo -> s.rows.size
        }
    }

    /**
     * Ingredients rows map to one of two types, Ingredient or AddContent, depending on the row.
     * NutritionalInfo rows always map to the NutrientInfo type.
     */
    override fun getItemViewType(section: Int, position: Int): Int {
        return when (val s = sections[section]) {
            is Section.Ingredients -> {
                when (s.rows[position]) {
                    is IngredientRow.Ingredient -> RowType.Ingredient.ordinal
                    is IngredientRow.Add -> RowType.AddContent.ordinal
                }
            }
            is Section.NutritionalInfo -> RowType.NutrientInfo.ordinal
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any int outside the enum's range throws here.
        return when (RowType.values()[viewType]) {
            RowType.Ingredient -> FoodLogEntryViewHolder(inflater, parent)
            RowType.NutrientInfo -> {
                val itemView = ItemFoodNutrientBinding.inflate(inflater, parent, false)
                FoodNutrientRowViewHolder(itemView)
            }
            RowType.AddContent -> {
                val view = ItemGenericRowBinding.inflate(inflater, parent, false)
                SimpleListAdapter.ViewHolder(view)
            }
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, section: Int, position: Int) {
        val context = holder.itemView.context
        when (val s = sections[section]) {
            is Section.Ingredients -> {
                when (val row = s.rows[position]) {
                    is IngredientRow.Ingredient -> {
                        // This cast relies on getItemViewType having returned Ingredient for this
                        // same row, so RecyclerView created a FoodLogEntryViewHolder for it.
                        val entryHolder = holder as FoodLogEntryViewHolder
                        entryHolder.bind(row.entry, isSelectable = isEditing)
                        // Holders are recycled, so the not-editing branch must clear a listener
                        // that an earlier bind in edit mode may have left behind.
                        if (isEditing) {
                            entryHolder.itemView.setOnClickListener(object : DebouncingOnClickListener() {
                                override fun doClick(v: View) {
                                    // row.entry is captured at bind time, so a click reports the
                                    // entry that was bound, even if sections has changed since
                                    // without a refresh.
                                    callbacks.onEditEntry?.invoke(row.entry)
                                }
                            })
                        } else {
                            entryHolder.itemView.setOnClickListener(null)
                        }
                        entryHolder.itemView.isClickable = isEditing
                    }
                    is IngredientRow.Add -> {
                        val vh = holder as SimpleListAdapter.ViewHolder
                        val item = SimpleListAdapter.Item(
                            imageId = R.drawable.ad_hoc_button,
                            title = context.getString(R.string.add_ingredient),
                            subtitle = null,
                            accessoryIcon = ContextCompat.getDrawable(
                                context,
                                R.drawable.card_accessory_arrow_on_surface
                            ),
                        )
                        vh.bind(item)
                        vh.itemView.setOnClickListener(object : DebouncingOnClickListener() {
                            override fun doClick(v: View) {
                                callbacks.onAddEntry?.invoke()
                            }
                        })
                    }
                }
            }
            is Section.NutritionalInfo -> {
                val nutrientRow = s.rows[position]
                // Unlike the casts above, this is a safe cast: if the holder has a different type,
                // the row is simply left unbound.
                val itemHolder = holder as? FoodNutrientRowViewHolder
                itemHolder?.bind(nutrientRow)
            }
        }
    }

    private fun updateData() {
        if (deferUpdates) return
        notifyDataSetChanged()
    }

    /**
     * Works like withDeferredUpdates, but the block gets the adapter as a parameter instead of as
     * its receiver. It does not refresh when it ends.
     */
    private fun ignoringUpdates(updates: (RecipeEditAdapter) -> Unit) {
        deferUpdates = true
        updates(this)
        deferUpdates = false
    }

    /**
     * Inside the block, setting both sections and isEditing triggers no refresh at all. Neither
     * triggers one when the block returns, so the new data shows only at the next notify call.
     */
    fun withDeferredUpdates(updates: RecipeEditAdapter.() -> Unit) {
        deferUpdates = true
        updates(this)
        deferUpdates = false
    }

}

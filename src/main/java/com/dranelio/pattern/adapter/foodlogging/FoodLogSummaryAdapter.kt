/*
 * Builds a sectioned RecyclerView list that summarizes one food log: its meal type, an optional
 * date, its entries, consolidated nutrient totals and notes. Setting any of the four public
 * properties calls updateData, which rebuilds the private sections list and triggers a full
 * refresh. The count, title, view-type, create and bind overrides all read that list. Edits made
 * in the meal-type and date rows are written back into foodLog inside ignoringUpdates, so no
 * rebuild happens, and are then forwarded through callbacks. withDeferredUpdates lets a caller set
 * several properties and get a single rebuild.
 */
package com.dranelio.pattern.adapter.foodlogging

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.SimpleListAdapter
import com.dranelio.pattern.adapter.SimpleSectionedAdapter
import com.dranelio.pattern.databinding.ItemFoodDateBinding
import com.dranelio.pattern.databinding.ItemFoodDetailsBinding
import com.dranelio.pattern.databinding.ItemFoodNutrientBinding
import com.dranelio.pattern.databinding.ItemFoodTypeBinding
import com.dranelio.pattern.databinding.ItemGenericRowBinding
import com.dranelio.pattern.model.foodlogging.FoodLog
import com.dranelio.pattern.model.foodlogging.FoodLogEntry
import com.dranelio.pattern.model.foodlogging.sortedByDisplayOrder
import com.dranelio.pattern.model.measurement.data.FoodType
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import org.threeten.bp.LocalDateTime

class FoodLogSummaryAdapter : SimpleSectionedAdapter<RecyclerView.ViewHolder>() {
    /**
     * While true, updateData returns at once. Both withDeferredUpdates and ignoringUpdates set it
     * around their blocks.
     */
    private var deferUpdates: Boolean = false

    var isEditing: Boolean = false
        set(value) {
            field = value
            updateData()
        }

    var userEnteredDate: Boolean = false
        set(value) {
            field = value
            updateData()
        }

    /**
     * updateData is not called at construction, so sections stays empty and nothing is shown until
     * one of these properties is first assigned.
     */
    var foodLog: FoodLog = FoodLog(
        type = ServerEnum.wrap(FoodType.meal),
        date = LocalDateTime.now(),
        details = null,
        entries = mutableListOf()
    )
        set(value) {
            field = value
            updateData()
        }

    /**
     * Only nutrients whose usdaTag is in this list are summed into the NutritionalInfo section.
     */
    var displayedNutrientTags: List<String> = RelevantNutrient.DEFAULT_DISPLAYED_NUTRIENT_TAGS
        set(value) {
            field = value
            updateData()
        }

    /**
     * Every handler is nullable. A handler left unset turns the matching user action into a no-op.
     */
    data class Callbacks(
        var onMealTypeChanged: ((FoodType) -> Unit)? = null,
        var onDateChanged: ((LocalDateTime) -> Unit)? = null,
        var onAddEntry: (() -> Unit)? = null,
        var onEditEntry: ((FoodLogEntry) -> Unit)? = null,
        var onEditDetails: (() -> Unit)? = null,
    )

    /**
     * A single instance whose fields are mutable. Callers assign lambdas on it rather than
     * replacing it.
     */
    val callbacks = Callbacks()

    /**
     * Add is the row that fires onAddEntry. updateData only puts it in the list while editing.
     */
    private sealed class EntryRow {
        object Add : EntryRow()

        data class Entry(val entry: FoodLogEntry) : EntryRow()
    }

    /**
     * The order and presence of sections is decided solely by updateData.
     */
    private sealed class Section {
        object MealType: Section()

        object When: Section()

        data class Entries(val rows: List<EntryRow>) : Section()

        data class NutritionalInfo(val rows: List<FoodNutrientRow>) : Section()

        object Notes: Section()
    }

    private var sections: List<Section> = listOf()

    override fun getSectionCount(): Int = sections.count()

    /**
     * Notes always has one row: either the details row or an add-notes prompt.
     */
    override fun getItemCount(section: Int): Int = when (val sec = sections[section]) {
        is Section.MealType -> 1
        is Section.When -> 1
        is Section.Entries -> sec.rows.count()
        is Section.NutritionalInfo -> sec.rows.count()
        is Section.Notes -> 1
    }

    override fun getSectionTitle(context: Context, section: Int): CharSequence = when (sections[section]) {
        is Section.MealType -> context.getString(R.string.food_logging_type_prompt)
        is Section.When -> context.getString(R.string.food_logging_when_prompt)
        is Section.Entries -> context.getString(R.string.entries_section_title)
        is Section.NutritionalInfo -> context.getString(R.string.nutritional_details_section_title)
        is Section.Notes -> context.getString(R.string.notes_section_title)
    }

    override fun getSectionFooterTitle(context: Context, section: Int): CharSequence? = null

    /**
     * The ordinal is used as the Int view type, and onCreateItemViewHolder maps it back with
     * values(). AddContent is shared by the Entries add row and the detail-less Notes row, so both
     * get a SimpleListAdapter.ViewHolder.
     */
    private enum class RowType {
        MealType,
        DateEntry,
        FoodLogEntry,
        NutrientInfo,
        AddContent,
        MealDetails
    }

    override fun getItemViewType(section: Int, position: Int): Int {
        val sec = sections[section]

        return when (sec) {
            is Section.MealType -> RowType.MealType.ordinal
            is Section.When -> RowType.DateEntry.ordinal
            is Section.Entries -> {
                when (sec.rows[position]) {
                    is EntryRow.Add -> RowType.AddContent.ordinal
                    is EntryRow.Entry -> RowType.FoodLogEntry.ordinal
                }
            }
            is Section.NutritionalInfo -> RowType.NutrientInfo.ordinal
            is Section.Notes -> if (foodLog.details == null) {
                RowType.AddContent.ordinal
            } else {
                RowType.MealDetails.ordinal
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // This only works for viewType values produced by getItemViewType, which are always
        // RowType ordinals.
        return when (RowType.values()[viewType]) {
            RowType.MealType -> {
                val binding = ItemFoodTypeBinding.inflate(inflater, parent, false)
                FoodTypeRowViewHolder(binding)
            }
            RowType.DateEntry -> {
                val binding = ItemFoodDateBinding.inflate(inflater, parent, false)
                FoodDateRowViewHolder(binding)
            }
            RowType.NutrientInfo -> {
                val binding = ItemFoodNutrientBinding.inflate(inflater, parent, false)
                FoodNutrientRowViewHolder(binding)
            }
            RowType.MealDetails -> {
                val binding = ItemFoodDetailsBinding.inflate(inflater, parent, false)
                FoodDetailsRowViewHolder(binding)
            }
            RowType.FoodLogEntry -> {
                FoodLogEntryViewHolder(inflater, parent)
            }
            RowType.AddContent -> {
                val binding = ItemGenericRowBinding.inflate(inflater, parent, false)
                SimpleListAdapter.ViewHolder(binding)
            }
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, section: Int, position: Int) {
        val context = holder.itemView.context

        when (val sec = sections[section]) {
            is Section.MealType -> {
                val foodTypeViewHolder = holder as? FoodTypeRowViewHolder
                // FoodType.meal is passed to knownOr as the fallback for a type value that the
                // client does not recognize.
                foodTypeViewHolder?.bind(foodLog.type.knownOr(FoodType.meal), isEditing) { mealType ->
                    ignoringUpdates {
                        it.foodLog = it.foodLog.copy(type = ServerEnum.wrap(mealType))
                    }
                    callbacks.onMealTypeChanged?.invoke(mealType)
                }
            }
            is Section.When -> {
                val dateTimeViewHolder = holder as? FoodDateRowViewHolder
                dateTimeViewHolder?.bind(foodLog.date) { date ->
                    ignoringUpdates {
                        it.foodLog = it.foodLog.copy(date = date)
                    }
                    callbacks.onDateChanged?.invoke(date)
                }
            }
            is Section.Entries -> {
                val entry = sec.rows[position]

                when (entry) {
                    is EntryRow.Add -> {
                        // This is a hard cast because the AddContent view type always creates a
                        // SimpleListAdapter.ViewHolder.
                        val viewHolder = holder as SimpleListAdapter.ViewHolder
                        viewHolder.bind(
                            SimpleListAdapter.Item(
                                imageId = R.drawable.ad_hoc_button,
                                title = context.getString(R.string.add_entry),
                                null,
                                accessoryIcon = ContextCompat.getDrawable(context, R.drawable.card_accessory_arrow_on_surface)
                            )
                        )
                        // The listener is set on every bind because holders are recycled between
                        // rows.
                        viewHolder.itemView.setOnClickListener(object : DebouncingOnClickListener() {
                            override fun doClick(v: View) {
                                callbacks.onAddEntry?.invoke()
                            }
                        })
                    }
                    is EntryRow.Entry -> {
                        val viewHolder = holder as FoodLogEntryViewHolder
                        viewHolder.bind(entry.entry, isEditing)
                        // The listener is replaced or cleared on every bind, so a recycled holder
                        // never keeps an edit listener from an earlier editing-mode bind.
                        if (isEditing) {
                            viewHolder.itemView.setOnClickListener(object : DebouncingOnClickListener() {
                                override fun doClick(v: View) {
                                    callbacks.onEditEntry?.invoke(entry.entry)
                                }
                            })
                        } else {
                            viewHolder.itemView.setOnClickListener(null)
                        }
                        // Passing null to setOnClickListener does not reset clickability, so it is
                        // set explicitly after the listener.
                        viewHolder.itemView.isClickable = isEditing
                    }
                }
            }
            is Section.NutritionalInfo -> {
                val entry = sec.rows[position]
                val nutrientViewHolder = holder as? FoodNutrientRowViewHolder
                nutrientViewHolder?.bind(entry)
            }
            is Section.Notes -> {
                // if we have details then show the viewHolder otherwise show the simple
                // list item

                val details = foodLog.details
                // A non-null details value pairs with the MealDetails view type; null pairs with
                // AddContent.
                if (details != null) {
                    val foodDetailsViewHolder = holder as? FoodDetailsRowViewHolder
                    foodDetailsViewHolder?.bind(details, isEditing)
                } else {
                    val item = SimpleListAdapter.Item(
                        imageId = R.drawable.ad_hoc_button,
                        title = context.getString(R.string.add_notes_photo),
                        null,
                        accessoryIcon = ContextCompat.getDrawable(context, R.drawable.card_accessory_arrow_on_surface)
                    )

                    val simpleViewHolder = holder as? SimpleListAdapter.ViewHolder
                    simpleViewHolder?.bind(item)
                }

                // In read mode this section exists only when details are present, and it is then
                // shown but not tappable.
                if (isEditing) {
                    holder.itemView.setOnClickListener(object : DebouncingOnClickListener() {
                        override fun doClick(v: View) {
                            callbacks.onEditDetails?.invoke()
                        }
                    })
                } else {
                    holder.itemView.setOnClickListener(null)
                }

                holder.itemView.isClickable = isEditing
            }
        }
    }

    /**
     * The block runs with the adapter as receiver, and there is exactly one rebuild at the end.
     * For example, setting both foodLog and isEditing inside the block rebuilds once instead of
     * twice.
     */
    fun withDeferredUpdates(updates: FoodLogSummaryAdapter.() -> Unit) {
        deferUpdates = true
        updates(this)
        deferUpdates = false
        updateData()
    }

    /**
     * Unlike withDeferredUpdates, no rebuild follows. Changed fields stay unrendered until the
     * next updateData.
     */
    private fun ignoringUpdates(updates: (FoodLogSummaryAdapter) -> Unit) {
        deferUpdates = true
        updates(this)
        deferUpdates = false
    }

    /**
     * An empty entry list yields an empty result, so updateData omits the NutritionalInfo section.
     * Otherwise, nutrients are filtered by displayedNutrientTags, sorted for display and paired
     * with their RelevantNutrient. Tags with no RelevantNutrient are dropped.
     */
    private fun consolidateNutrients(): List<FoodNutrientRow> {
        return if (foodLog.entries.isEmpty()) {
            listOf()
        } else {
            foodLog.consolidateNutrients { nutrient ->
                nutrient.usdaTag in displayedNutrientTags
            }.sortedByDisplayOrder().mapNotNull {
                val relevant = RelevantNutrient.fromUsdaTag(it.usdaTag)
                relevant?.let { relevant -> FoodNutrientRow(relevant, it.value) }
            }
        }
    }

    /**
     * MealType and Entries are always added. When is added only for userEnteredDate,
     * NutritionalInfo only when nutrients exist, and Notes when editing or when details exist. For
     * example, when not editing, with no date, two entries carrying tagged nutrients and no
     * details, the sections are MealType, Entries with 2 rows, and NutritionalInfo.
     */
    private fun updateData() {
        if (deferUpdates) return

        val newSections = mutableListOf<Section>()

        newSections.add(Section.MealType)
        if (userEnteredDate) {
            newSections.add(Section.When)
        }

        val rows = mutableListOf<EntryRow>()
        if (isEditing) {
            rows.add(EntryRow.Add)
        }
        // Entries follow the Add row, so while editing the Add row is at position 0 and entry i is
        // at position i + 1.
        rows.addAll(foodLog.entries.map(EntryRow::Entry))
        newSections.add(Section.Entries(rows))

        val nutrients = consolidateNutrients()
        if (nutrients.isNotEmpty()) {
            newSections.add(
                Section.NutritionalInfo(
                    nutrients
                )
            )
        }

        if (isEditing || foodLog.details != null) {
            newSections.add(Section.Notes)
        }

        // The whole list is swapped and fully refreshed; no per-item change notifications are
        // computed.
        sections = newSections.toList()
        notifyDataSetChanged()
    }
}

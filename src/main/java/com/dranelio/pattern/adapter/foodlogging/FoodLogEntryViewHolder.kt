/*
 * Turns food log entries, foods and recipes into the generic SimpleListAdapter.Item model and
 * hands it to the inherited bind, so all three share one row layout. Foods fall back to the
 * log-food task image when they have no thumbnail, recipes use the recipe tracker drawable, and
 * accessoryIcon adds the arrow only for selectable rows.
 */
package com.dranelio.pattern.adapter.foodlogging

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.SimpleListAdapter
import com.dranelio.pattern.databinding.ItemGenericRowBinding
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.model.foodlogging.Food
import com.dranelio.pattern.model.foodlogging.FoodLogEntry
import com.dranelio.pattern.model.recipe.Recipe
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.model.task.TaskType

class FoodLogEntryViewHolder(
    binding: ItemGenericRowBinding
) : SimpleListAdapter.ViewHolder(binding) {

    /**
     * Inflates the generic row without attaching it to the parent, which is left to RecyclerView.
     */
    constructor(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : this(ItemGenericRowBinding.inflate(inflater, parent, false))

    fun bind(entry: FoodLogEntry, isSelectable: Boolean) {
        val model = when (val source = entry.source) {
            is FoodLogEntry.Source.Food -> {
                // Only the first serving is shown; first() throws NoSuchElementException on an
                // empty list, so a food entry needs at least one serving.
                val first = entry.servings.first()
                // Reads as the formatted quantity, a space, then the unit.
                val subtitle = "${NumberFormatter.decimal.format(first.quantity)} ${first.unit}"
                SimpleListAdapter.Item(
                    image = first.food.thumbnailUrl?.let { thumbnailUrl ->
                        SimpleListAdapter.Item.Image.Remote(thumbnailUrl, false, RequestOptions())
                    } ?: SimpleListAdapter.Item.Image.Resource(TaskType.logFood.getImageResource()),
                    title = first.food.name,
                    subtitle = subtitle,
                    accessoryIcon = accessoryIcon(isSelectable),
                )
            }
            is FoodLogEntry.Source.Recipe -> {
                // The plural form is chosen from servings truncated by toInt() while the formatted
                // decimal is shown, e.g. 1.5 servings selects the form for 1 but displays what
                // NumberFormatter.decimal gives for 1.5.
                val subtitle = itemView.context.resources.getQuantityString(
                    R.plurals.recipe_servings_format,
                    source.servings.toInt(),
                    NumberFormatter.decimal.format(source.servings)
                )
                SimpleListAdapter.Item(
                    imageId = R.drawable.tracker_recipe,
                    title = source.recipeName,
                    subtitle = subtitle,
                    accessoryIcon = accessoryIcon(isSelectable),
                )
            }
        }
        bind(model)
    }

    fun bind(food: Food, isSelectable: Boolean) {
        // The subtitle here is the brand name, unlike entries, which show quantity and unit.
        val model = SimpleListAdapter.Item(
            image = food.thumbnailUrl?.let { thumbnailUrl ->
                SimpleListAdapter.Item.Image.Remote(thumbnailUrl, false, RequestOptions())
            } ?: SimpleListAdapter.Item.Image.Resource(TaskType.logFood.getImageResource()),
            title = food.name,
            subtitle = food.brandName,
            accessoryIcon = accessoryIcon(isSelectable),
        )
        bind(model)
    }

    fun bind(recipe: Recipe, isSelectable: Boolean) {
        // Same plural rule as for a recipe entry, taken from the recipe's own servings.
        val subtitle = itemView.context.resources.getQuantityString(
            R.plurals.recipe_servings_format,
            recipe.servings.toInt(),
            NumberFormatter.decimal.format(recipe.servings)
        )
        val model = SimpleListAdapter.Item(
            imageId = R.drawable.tracker_recipe,
            title = recipe.name,
            subtitle = subtitle,
            accessoryIcon = accessoryIcon(isSelectable),
        )
        bind(model)
    }

    /**
     * Returns the arrow drawable for selectable rows and null otherwise, leaving the item without
     * an accessory.
     */
    private fun accessoryIcon(isSelectable: Boolean): Drawable? {
        return if (isSelectable) {
            ContextCompat.getDrawable(itemView.context, R.drawable.card_accessory_arrow_on_surface)
        } else {
            null
        }
    }

}

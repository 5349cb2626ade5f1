/*
 * Shows a food's type as a meal, snack or drink button group. The group can be changed only while
 * editing, and a newly picked type is reported through onChange.
 */
package com.dranelio.pattern.adapter.foodlogging

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemFoodTypeBinding
import com.dranelio.pattern.model.measurement.data.FoodType

class FoodTypeRowViewHolder(private val binding: ItemFoodTypeBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(type: FoodType, isEditing: Boolean, onChange: (FoodType) -> Unit) {
        val group = binding.typeSegmentedGroup

        // Clearing old listeners first stops the check below from firing a previous binding's
        // onChange on a recycled holder. The new listener is added only after that check.
        group.clearOnButtonCheckedListeners()

        val checkedId = when (type) {
            FoodType.meal -> R.id.typeSegmentMeal
            FoodType.snack -> R.id.typeSegmentSnack
            FoodType.drink -> R.id.typeSegmentDrink
        }
        group.check(checkedId)

        if (isEditing) {
            group.addOnButtonCheckedListener { _, checkedId, isChecked ->
                if (!isChecked) return@addOnButtonCheckedListener
                val type = when (checkedId) {
                    R.id.typeSegmentMeal -> FoodType.meal
                    R.id.typeSegmentSnack -> FoodType.snack
                    R.id.typeSegmentDrink -> FoodType.drink
                    else -> FoodType.meal
                }
                onChange(type)
            }
        }

        // When not editing, every button is disabled, which makes the group read-only.
        group.children.forEach { view ->
            view.isEnabled = isEditing
        }
    }
}

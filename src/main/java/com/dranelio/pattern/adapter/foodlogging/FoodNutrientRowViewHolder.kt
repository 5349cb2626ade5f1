/*
 * Fills one nutrient row with the nutrient's localized name and its amount, formatted in that
 * nutrient's unit.
 */
package com.dranelio.pattern.adapter.foodlogging

import androidx.recyclerview.widget.RecyclerView

import com.dranelio.pattern.core.formatter.measurement.MeasurementFormatter
import com.dranelio.pattern.databinding.ItemFoodNutrientBinding
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.util.NumberFormatter

class FoodNutrientRowViewHolder(private val binding: ItemFoodNutrientBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(row: FoodNutrientRow) {
        binding.nameText.text = itemView.context.getString(row.nutrient.userFacingString)
        // If the formatter returns null, the row shows blank text rather than keeping a recycled
        // row's old value.
        binding.valueText.text = MeasurementFormatter().formatValue(
            row.value,
            row.nutrient.unit,
            NumberFormatter.optionalSingleDigitDecimal
        ) ?: ""
    }
}

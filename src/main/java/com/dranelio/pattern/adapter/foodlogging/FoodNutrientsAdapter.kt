/*
 * Shows a flat list of nutrient rows, one holder per row. Assigning items replaces the whole list
 * and redraws every row.
 */
package com.dranelio.pattern.adapter.foodlogging

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranelio.pattern.databinding.ItemFoodNutrientBinding

class FoodNutrientsAdapter : RecyclerView.Adapter<FoodNutrientRowViewHolder>() {

    var items: List<FoodNutrientRow> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodNutrientRowViewHolder {
        // attachToRoot is false because RecyclerView adds the inflated view to the parent itself.
        val binding = ItemFoodNutrientBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FoodNutrientRowViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FoodNutrientRowViewHolder, position: Int) {
        holder.bind(items[position])
    }
}

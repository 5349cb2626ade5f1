/*
 * Host callbacks for the food search screen, plus a default way to build the "recently logged"
 * list from the recent-entry store.
 */
package com.dranelio.pattern.fragment.foodlogging

import com.dranelio.pattern.adapter.foodlogging.FoodLogSearchAdapter
import com.dranelio.pattern.fragment.FragmentTitleController
import com.dranelio.pattern.model.foodlogging.Food
import com.dranelio.pattern.model.recipe.Recipe
import com.dranelio.pattern.persistence.RecentFoodLogEntryStore

interface FoodLogSearchController : FragmentTitleController {
    fun createEntryForFood(food: Food)

    fun createEntryForRecipe(recipe: Recipe)

    val recentFoodLogEntryStore: RecentFoodLogEntryStore

    /**
     * Awaits the recent foods and then the recent recipes, and wraps each item in a SearchResult.
     * Foods always come before recipes, so two foods and one recipe give [Food, Food, Recipe]. An
     * empty store gives an empty list.
     */
    suspend fun fetchRecentlyLoggedEntries(): List<FoodLogSearchAdapter.SearchResult> {
        val foods = recentFoodLogEntryStore.fetchRecentlyLoggedFoods()
        val recipes = recentFoodLogEntryStore.fetchRecentlyLoggedRecipes()
        val entries = ArrayList<FoodLogSearchAdapter.SearchResult>()
        entries.addAll(foods.map { FoodLogSearchAdapter.SearchResult.FoodResult(it) })
        entries.addAll(recipes.map { FoodLogSearchAdapter.SearchResult.RecipeResult(it) })
        return entries
    }

    fun createNewRecipe()
    fun copyRecipe(recipe: Recipe)
}

/*
 * Keeps use counts for foods and recipes in the database and reads back the most used ones. Each
 * fetch runs its DAO query on the IO dispatcher, and each logged entry increments the count of its
 * food or recipe.
 */
package com.dranelio.pattern.persistence

import com.dranelio.pattern.model.foodlogging.Food
import com.dranelio.pattern.model.foodlogging.FoodLogEntry
import com.dranelio.pattern.model.recipe.Recipe
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches and records most recently used food and recipe log entries
 */
@Singleton
class RecentFoodLogEntryStore @Inject constructor(
    private val databaseHelper: PatternDatabaseHelper,
) {
    /**
     * Returns at most MAX_RECENT_FOODS foods, ranked by the DAO's fetchMostUsed; the result is
     * cast to List<Food> without a check.
     */
    suspend fun fetchRecentlyLoggedFoods(): List<Food> {
        return withContext(Dispatchers.IO) {
            databaseHelper.database.recentFoodDao.fetchMostUsed(MAX_RECENT_FOODS) as List<Food>
        }
    }

    suspend fun fetchRecentlyLoggedRecipes(): List<Recipe> {
        return withContext(Dispatchers.IO) {
            databaseHelper.database.recentRecipeDao.fetchMostUsed(MAX_RECENT_RECIPES) as List<Recipe>
        }
    }


    /**
     * Records one use per entry. For a food source only the first serving's food is counted, and
     * an entry with no servings records nothing.
     */
    suspend fun registerLoggedEntry(entry: FoodLogEntry) {
        withContext(Dispatchers.IO) {
            when (val source = entry.source) {
                is FoodLogEntry.Source.Food -> {
                    entry.servings.firstOrNull()?.let { servingSize ->
                        databaseHelper.database.recentFoodDao.incrementUsesOfFood(servingSize.food)
                    }
                }

                is FoodLogEntry.Source.Recipe -> {
                    // The recipe is built only from what the log entry carries, with no items,
                    // just enough to count its use.
                    val recipe = Recipe(
                        uuid = source.recipeUuid,
                        href = "",
                        name = source.recipeName,
                        servings = source.servings,
                        items = listOf()
                    )
                    databaseHelper.database.recentRecipeDao.incrementUsesOfRecipe(recipe)
                }
            }
        }
    }

    /**
     * Caps on how many entries each fetch returns.
     */
    companion object {
        private const val MAX_RECENT_FOODS = 10
        private const val MAX_RECENT_RECIPES = 10
    }
}

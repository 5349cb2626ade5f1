/*
 * Tracks how often recipes are used, keyed by recipe uuid, and returns the most used ones by
 * parsing their stored JSON.
 */
package com.dranelio.pattern.persistence.dao

import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.model.recipe.Recipe
import com.dranelio.pattern.persistence.room.dao.RecentRecipeRoomDao

internal class RecentRecipeDao(private val roomDao: RecentRecipeRoomDao, private val objectMapper: ObjectMapper) {

  fun fetchMostUsed(limit: Int?): List<Recipe> {
    return roomDao.fetchMostUsed(limit ?: Int.MAX_VALUE)
        .map { recentRecipe -> objectMapper.readValue(recentRecipe.recipeJson, Recipe::class.java) }
  }

  fun incrementUsesOfRecipe(recipe: Recipe) {
    // Unlike foods, the recipe JSON is handed over as bytes rather than text.
    roomDao.incrementUsesOfRecipe(recipe.uuid, objectMapper.writeValueAsBytes(recipe))
  }
}

/*
 * Tracks how often foods are used, storing each food as JSON text keyed by its identifier and
 * returning the most used ones parsed back.
 */
package com.dranelio.pattern.persistence.dao

import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.model.foodlogging.Food
import com.dranelio.pattern.persistence.room.dao.RecentFoodRoomDao

internal class RecentFoodDao(private val roomDao: RecentFoodRoomDao, private val objectMapper: ObjectMapper) {

  fun fetchMostUsed(limit: Int?): List<Food> {
    return roomDao.fetchMostUsed(limit ?: Int.MAX_VALUE)
        .map { recentFood -> objectMapper.readValue(recentFood.foodJson, Food::class.java) }
  }

  /**
   * Passes the food's full JSON along with its identifier on every use.
   */
  fun incrementUsesOfFood(food: Food) {
    roomDao.incrementUsesOfFood(food.identifier, objectMapper.writeValueAsString(food))
  }
}

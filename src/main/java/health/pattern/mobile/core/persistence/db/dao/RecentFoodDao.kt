/*
 * Tracks how often each food is used, storing the count beside the food's JSON, and returns stored
 * foods decoded from that JSON.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.foodlog.Food
import health.pattern.mobile.core.persistence.db.DbRecentFood
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

class RecentFoodDao(
    private val database: PatternDatabaseConnection,
    private val jsonMapper: JsonMapper,
) {

   fun fetchMostUsed(limit: Int?): List<Food> {
       // A null limit becomes Long.MAX_VALUE, so no cap applies.
       return database.dbRecentFoodQueries.fetchMostUsed(limit?.toLong() ?: Long.MAX_VALUE).executeAsList().map {
           Food.decodeFromJson(it.foodJson, jsonMapper)
       }
   }

    fun incrementUsesOfFood(food: Food) {
        val foodJson = food.encodeToJson(jsonMapper)
        database.transaction {
            // Read and save share one transaction; an unseen food counts from 0, so its first call
            // stores 1.
            val uses = database.dbRecentFoodQueries.fetchByIdentifier(food.identifier).executeAsOneOrNull()?.uses ?: 0L
            database.dbRecentFoodQueries.save(
                DbRecentFood(
                    identifier = food.identifier,
                    uses = uses + 1L,
                    foodJson = foodJson,
                )
            )
        }
    }
}

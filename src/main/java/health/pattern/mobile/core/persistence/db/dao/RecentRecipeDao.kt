/*
 * Counts uses of each recipe by uuid, storing the count beside the recipe's JSON, and returns
 * stored recipes decoded from that JSON.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.recipe.Recipe
import health.pattern.mobile.core.persistence.db.DbRecentRecipe
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

class RecentRecipeDao(
    private val database: PatternDatabaseConnection,
    private val jsonMapper: JsonMapper,
) {

    fun fetchMostUsed(limit: Int?): List<Recipe> {
        // A null limit becomes Long.MAX_VALUE, so no cap applies.
        return database.dbRecentRecipeQueries.fetchMostUsed(limit?.toLong() ?: Long.MAX_VALUE).executeAsList().map {
            Recipe.decodeFromJson(it.recipeJson, jsonMapper)
        }
    }

    fun incrementUsesOfRecipe(recipe: Recipe) {
        val recipeJson = recipe.encodeToJson(jsonMapper)
        database.transaction {
            // Read and save share one transaction; a missing row counts as 0, so a first call
            // stores 1 and a stored 2 becomes 3.
            val uses = database.dbRecentRecipeQueries.fetchByUuid(recipe.uuid).executeAsOneOrNull()?.uses ?: 0L
            database.dbRecentRecipeQueries.save(
                DbRecentRecipe(
                    uuid = recipe.uuid,
                    uses = uses + 1L,
                    recipeJson = recipeJson,
                )
            )
        }
    }
}

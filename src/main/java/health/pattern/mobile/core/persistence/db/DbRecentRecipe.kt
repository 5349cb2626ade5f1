/*
 * Holds one recent-recipe row: a uuid, a Long uses value and recipe JSON.
 */
package health.pattern.mobile.core.persistence.db

data class DbRecentRecipe(
    val uuid: String,
    val uses: Long,
    val recipeJson: String,
)

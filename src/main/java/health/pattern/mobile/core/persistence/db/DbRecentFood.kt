/*
 * Holds one recent-food row: an identifier, a Long uses value and food JSON.
 */
package health.pattern.mobile.core.persistence.db

data class DbRecentFood(
    val identifier: String,
    val uses: Long,
    val foodJson: String,
)

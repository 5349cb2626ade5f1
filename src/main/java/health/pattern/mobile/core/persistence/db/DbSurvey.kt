/*
 * Holds one survey row, pairing an href string with its unparsed JSON.
 */
package health.pattern.mobile.core.persistence.db

data class DbSurvey(
    val href: String,
    val json: String
)

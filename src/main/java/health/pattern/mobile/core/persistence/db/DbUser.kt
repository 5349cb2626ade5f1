/*
 * Row of the dbUser table: a uuid plus a JSON text payload.
 */
package health.pattern.mobile.core.persistence.db

data class DbUser(
    val uuid: String,
    val json: String
)

/*
 * Persists one invite code with no key through SingleEntityDaoImpl, mapping it to a row of its
 * href plus JSON and rebuilding it from that JSON alone.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.auth.InviteCode
import health.pattern.mobile.core.persistence.db.DbInviteCode
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

/**
 * When no row exists, fetch returns null through executeAsOneOrNull, and delete takes no key, so
 * it clears the stored code.
 */
class InviteCodeDao(
    database: PatternDatabaseConnection,
    jsonMapper: JsonMapper,
) : SingleEntityDao<InviteCode> by SingleEntityDaoImpl<DbInviteCode, InviteCode>(
    database,
    { DbInviteCode(it.href, it.encodeToJson(jsonMapper)) },
    { InviteCode.decodeFromJson(it.json, jsonMapper) },
    { it.dbInviteCodeQueries.fetch().executeAsOneOrNull() },
    { database, entity -> database.dbInviteCodeQueries.save(entity) },
    { it.dbInviteCodeQueries.delete() },
)

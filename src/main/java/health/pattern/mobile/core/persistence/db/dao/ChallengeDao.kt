package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.challenge.Challenge
import health.pattern.mobile.core.persistence.db.DbChallenge
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

/**
 * Persists each challenge as JSON keyed by its href, with the group member's href kept in its own
 * column; fetching an unknown href yields null rather than failing.
 */
class ChallengeDao(
  database: PatternDatabaseConnection,
  jsonMapper: JsonMapper
) : MultipleKeyedEntityDao<Challenge, String> by MultipleKeyedEntityDaoImpl<DbChallenge, Challenge, String>(
  database = database,
  toDbEntity = { DbChallenge(it.href, it.groupMember.href, it.encodeToJson(jsonMapper)) },
  toEntity = { Challenge.decodeFromJson(it.json, jsonMapper) },
  fetchByKeyQuery = { db, href -> db.dbChallengeQueries.fetchByHref(href).executeAsOneOrNull() },
  fetchAllQuery = { db -> db.dbChallengeQueries.fetchAll().executeAsList() },
  saveQuery = { db, e -> db.dbChallengeQueries.save(e) },
  deleteByKeyQuery = { db, key -> db.dbChallengeQueries.deleteByHref(key) },
  deleteAllQuery = { db -> db.dbChallengeQueries.deleteAll() }
)

/*
 * Stores challenges in the local database keyed by href, handing every keyed-entity operation to a
 * generic implementation built from conversion and query lambdas.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.challenge.Challenge
import health.pattern.mobile.core.persistence.db.DbChallenge
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

/**
 * Each row holds the challenge href, its group member's href and a JSON encoding; reads rebuild
 * the model from the JSON alone, so only that column shapes the returned challenge.
 */
class ChallengeDao(
  database: PatternDatabaseConnection,
  jsonMapper: JsonMapper
) : MultipleKeyedEntityDao<Challenge, String> by MultipleKeyedEntityDaoImpl<DbChallenge, Challenge, String>(
  database = database,
  modelToDb = { DbChallenge(it.href, it.groupMember.href, it.encodeToJson(jsonMapper)) },
  dbToModel = { Challenge.decodeFromJson(it.json, jsonMapper) },
  fetchByKey = { db, href -> db.dbChallengeQueries.fetchByHref(href).executeAsOneOrNull() },
  fetchAll = { db -> db.dbChallengeQueries.fetchAll().executeAsList() },
  save = { db, e -> db.dbChallengeQueries.save(e) },
  deleteByKey = { db, key -> db.dbChallengeQueries.deleteByHref(key) },
  deleteAll = { db -> db.dbChallengeQueries.deleteAll() }
)

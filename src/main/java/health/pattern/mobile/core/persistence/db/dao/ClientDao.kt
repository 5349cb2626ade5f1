/*
 * Keeps one client in the local database as a row of its uuid plus JSON, delegating fetch, save
 * and delete to a generic single-entity implementation.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.Client
import health.pattern.mobile.core.persistence.db.DbClient
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

/**
 * The fetch and delete queries take no key, so fetch returns null when no client row exists.
 */
class ClientDao(
  database: PatternDatabaseConnection,
  jsonMapper: JsonMapper
) : SingleEntityDao<Client> by SingleEntityDaoImpl<DbClient, Client>(
  database = database,
  modelToDb = { DbClient(it.uuid, it.encodeToJson(jsonMapper)) },
  dbToModel = { Client.decodeFromJson(it.json, jsonMapper) },
  fetch = { db -> db.dbClientQueries.fetch().executeAsOneOrNull() },
  save = { db, e -> db.dbClientQueries.save(e) },
  delete = { it.dbClientQueries.delete() }
)

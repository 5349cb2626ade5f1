/*
 * Exposes PlatformConfig as a single stored entity by delegating SingleEntityDao to
 * SingleEntityDaoImpl. The config is kept as one JSON string: saving encodes it with jsonMapper,
 * and loading decodes the json column. Fetch gives null when no row exists, and delete takes no
 * key.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.config.PlatformConfig
import health.pattern.mobile.core.persistence.db.DbPlatformConfig
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

public class PlatformConfigDao(database: PatternDatabaseConnection, jsonMapper: JsonMapper) :
    SingleEntityDao<PlatformConfig> by SingleEntityDaoImpl(
  database = database,
  modelToDb = { DbPlatformConfig(it.encodeToJson(jsonMapper)) },
  dbToModel = {
    PlatformConfig.decodeFromJson(it.json, jsonMapper)
  },
  fetch = { it.dbPlatformConfigQueries.fetch().executeAsOneOrNull()?.let(::DbPlatformConfig) },
  save = { db, dbEntity -> db.dbPlatformConfigQueries.save(dbEntity) },
  delete = { it.dbPlatformConfigQueries.delete() })

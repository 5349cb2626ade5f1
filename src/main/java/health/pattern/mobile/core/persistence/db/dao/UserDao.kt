/*
 * Persists the single current user as one DbUser row holding its uuid and the whole User encoded
 * as JSON, with fetch, save and delete handed to SingleEntityDaoImpl.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.user.User
import health.pattern.mobile.core.persistence.db.DbUser
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

/**
 * Reads decode only the json column, so the stored uuid is not used to rebuild the User, and fetch
 * gives null when no row exists.
 */
class UserDao(database: PatternDatabaseConnection, jsonMapper: JsonMapper) :
    SingleEntityDao<User> by SingleEntityDaoImpl<DbUser, User>(
        database = database,
        modelToDb = { DbUser(uuid = it.uuid, json = it.encodeToJson(jsonMapper)) },
        dbToModel = { User.decodeFromJson(it.json, jsonMapper) },
        fetch = { it.dbUserQueries.fetch().executeAsOneOrNull() },
        save = { db, dbUser -> db.dbUserQueries.save(dbUser) },
        delete = { it.dbUserQueries.delete() },
    )

/*
 * Stores unverified measurements in the local database, handing generic keyed fetch, save and
 * delete to MultipleKeyedEntityDaoImpl through mapping and query lambdas keyed by the String id.
 * Writes flatten each model into a DbUnverifiedMeasurement row with the measurement held as JSON,
 * and reads rebuild it through mapDbToModel. The extra methods run dedicated queries for
 * most-recent lookups, counts, trimming and per-member deletion.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.measurement.UnverifiedMeasurement
import health.pattern.mobile.core.persistence.db.DbUnverifiedMeasurement
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

class UnverifiedMeasurementDao(database: PatternDatabaseConnection, private val jsonMapper: JsonMapper) :
    MultipleKeyedEntityDao<UnverifiedMeasurement, String> by MultipleKeyedEntityDaoImpl<DbUnverifiedMeasurement, UnverifiedMeasurement, String>(
        database = database,
        modelToDb = { model ->
            DbUnverifiedMeasurement(
                id = model.id,
                groupMemberHref = model.groupMemberHref,
                collectedFrom = model.collectedFromRawValue,
                collectionTime = model.collectionTime,
                targetTaskHref = model.targetTaskHref,
                measurementJson = model.measurement.encodeToJson(jsonMapper)
            )
        },
        dbToModel = {
            it.mapDbToModel(jsonMapper)
        },
        fetchByKey = { db, id -> db.dbUnverifiedMeasurementQueries.fetchById(id).executeAsOneOrNull() },
        fetchAll = { db -> db.dbUnverifiedMeasurementQueries.fetchAll().executeAsList() },
        save = { db, dbEntity -> db.dbUnverifiedMeasurementQueries.save(dbEntity) },
        deleteByKey = { db, id -> db.dbUnverifiedMeasurementQueries.deleteById(id) },
        deleteAll = { db -> db.dbUnverifiedMeasurementQueries.deleteAll() }
    ) {

    // Rows are mapped in the order the query returns them.
    fun fetchMostRecent(): List<UnverifiedMeasurement> = database.run {
        dbUnverifiedMeasurementQueries
            .fetchMostRecent()
            .executeAsList()
            .map { it.mapDbToModel(jsonMapper) }
    }

    fun fetchMostRecent(groupMemberHref: String): List<UnverifiedMeasurement> = database.run {
        dbUnverifiedMeasurementQueries
            .fetchMostRecentByGroupMemberHref(groupMemberHref)
            .executeAsList()
            .map { it.mapDbToModel(jsonMapper) }
    }

    fun count(): Long = database.dbUnverifiedMeasurementQueries.count().executeAsOne().toLong()

    fun count(groupMemberHref: String): Long =
        database.dbUnverifiedMeasurementQueries.countByGroupMemberHref(groupMemberHref).executeAsOne()

    // Runs as a single statement outside any transaction, unlike the trimming in
    // saveAndKeepMostRecent.
    fun keepMostRecent(count: Long) {
        database.dbUnverifiedMeasurementQueries.keepMostRecent(count)
    }

    // Saves the measurements, then keeps only the maxCount most recent of each of their group
    // members.
    fun saveAndKeepMostRecent(unverifiedMeasurements: List<UnverifiedMeasurement>, maxCount: Long) {
        // The save and the trimming commit together, so a failure in either leaves neither
        // applied.
        database.transaction {
            save(unverifiedMeasurements)
            // Collecting into a set trims each group member once: measurements for members A, A
            // and B give two trim calls, for A and B.
            unverifiedMeasurements.mapTo(mutableSetOf()) { it.groupMemberHref }.forEach {
                database.dbUnverifiedMeasurementQueries.keepMostRecentByGroupMemberHref(it, maxCount)
            }
        }
    }

    fun deleteByGroupMember(groupMemberHref: String) {
        database.dbUnverifiedMeasurementQueries.deleteByGroupMemberHref(groupMemberHref)
    }
}

/*
 * Persists BluetoothDevice models by storing each one as a JSON string next to its systemId, which
 * serves as the key for lookups and deletes. A MultipleKeyedEntityDaoImpl does the work: modelToDb
 * encodes through the injected JsonMapper before writes, dbToModel decodes after reads, and the
 * dbBluetoothDeviceQueries lambdas supply the SQL. Every public method forwards straight to that
 * delegate.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.BluetoothDevice
import health.pattern.mobile.core.persistence.db.DbBluetoothDevice
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

class BluetoothDeviceDao(
    database: PatternDatabaseConnection,
    jsonMapper: JsonMapper,
) : MultipleKeyedEntityDao<BluetoothDevice, String> {
    private val delegate =
        MultipleKeyedEntityDaoImpl<DbBluetoothDevice, BluetoothDevice, String>(
            database = database,
            modelToDb = { device ->
                DbBluetoothDevice(
                    systemId = device.systemId,
                    json = device.encodeToJson(jsonMapper),
                )
            },
            dbToModel = { dbEntity -> BluetoothDevice.decodeFromJson(dbEntity.json, jsonMapper) },
            fetchByKey = { db, keyValue -> db.dbBluetoothDeviceQueries.fetchBySystemId(keyValue).executeAsOneOrNull() },
            fetchAll = { db -> db.dbBluetoothDeviceQueries.fetchAll().executeAsList() },
            save = { db, row -> db.dbBluetoothDeviceQueries.save(row) },
            deleteByKey = { db, keyValue -> db.dbBluetoothDeviceQueries.deleteBySystemId(keyValue) },
            deleteAll = { db -> db.dbBluetoothDeviceQueries.deleteAll() },
        )

    override val database: PatternDatabaseConnection get() = delegate.database

    override fun fetch(key: String): BluetoothDevice? = delegate.fetch(key)

    override fun fetch(): List<BluetoothDevice>? = delegate.fetch()

    override fun save(entity: BluetoothDevice) = delegate.save(entity)

    override fun delete(key: String) = delegate.delete(key)

    override fun deleteAll() = delegate.deleteAll()

    override fun save(entities: List<BluetoothDevice>) = delegate.save(entities)

    override fun replace(replacement: List<BluetoothDevice>?) = delegate.replace(replacement)
}

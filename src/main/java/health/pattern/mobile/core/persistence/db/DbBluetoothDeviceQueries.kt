/*
 * Stores Bluetooth device records in dbBluetoothDevice as a systemId plus JSON text. Callers can
 * list every row, look one up by systemId, save, delete one or clear the table. fetchAll uses the
 * library's Query directly, while fetchBySystemId goes through FetchBySystemIdQuery so that its
 * argument is bound each time the query runs. Every write executes and then notifies listeners on
 * the table name, which reaches open queries of both kinds.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DbBluetoothDeviceQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun <T : Any> fetchAll(mapper: (
    systemId: String,
    json: String,
  ) -> T): Query<T> = Query(-1996158373, arrayOf("dbBluetoothDevice"), driver, "DbBluetoothDevice.sq",
      "fetchAll", "SELECT dbBluetoothDevice.systemId, dbBluetoothDevice.json FROM dbBluetoothDevice") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun fetchAll(): Query<DbBluetoothDevice> = fetchAll { systemId, json ->
    DbBluetoothDevice(
      systemId,
      json
    )
  }

  /**
   * Each row is mapped through !! on both columns, so a null column throws rather than producing a
   * partial device.
   */
  public fun <T : Any> fetchBySystemId(systemId: String, mapper: (
    systemId: String,
    json: String,
  ) -> T): Query<T> = FetchBySystemIdQuery(systemId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun fetchBySystemId(systemId: String): Query<DbBluetoothDevice> = fetchBySystemId(systemId) { systemId_, json ->
    DbBluetoothDevice(
      systemId_,
      json
    )
  }

  public fun save(dbBluetoothDevice: DbBluetoothDevice): QueryResult<Long> {
    // INSERT OR REPLACE makes save an upsert when systemId is a unique key. Saving device "A"
    // twice then leaves one row holding the second JSON.
    val result = driver.execute(-1735783087, """INSERT OR REPLACE INTO dbBluetoothDevice (systemId, json) VALUES (?, ?)""", 2) {
      bindString(0, dbBluetoothDevice.systemId)
      bindString(1, dbBluetoothDevice.json)
    }
    notifyQueries(-1735783087) { emit ->
      emit("dbBluetoothDevice")
    }
    return result
  }

  /**
   * The returned QueryResult holds the driver's count of affected rows, 0 when no device has that
   * systemId.
   */
  public fun deleteBySystemId(systemId: String): QueryResult<Long> {
    val result = driver.execute(1496288000, """DELETE FROM dbBluetoothDevice WHERE systemId = ?""", 1) {
      bindString(0, systemId)
    }
    notifyQueries(1496288000) { emit ->
      emit("dbBluetoothDevice")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    val result = driver.execute(-872148830, """DELETE FROM dbBluetoothDevice""", 0)
    notifyQueries(-872148830) { emit ->
      emit("dbBluetoothDevice")
    }
    return result
  }

  /**
   * Listeners are registered per table, not per systemId. A save or delete for device "B"
   * therefore also notifies an open lookup for device "A".
   */
  private inner class FetchBySystemIdQuery<out T : Any>(
    public val systemId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbBluetoothDevice", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbBluetoothDevice", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(311287591, """SELECT dbBluetoothDevice.systemId, dbBluetoothDevice.json FROM dbBluetoothDevice WHERE systemId = ?""", mapper, 1) {
      bindString(0, systemId)
    }

    override fun toString(): String = "DbBluetoothDevice.sq:fetchBySystemId"
  }
}

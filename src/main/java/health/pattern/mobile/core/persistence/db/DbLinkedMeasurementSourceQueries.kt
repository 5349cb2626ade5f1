/*
 * Reads, counts, inserts and deletes rows of dbLinkedMeasurementSource, each a triple of
 * groupMemberHref, provider and providerId, through a SQLDelight driver. fetch and count build a
 * FetchQuery or CountQuery whose WHERE clause treats any null argument as a wildcard. Every write
 * calls notifyQueries with the table name, and live queries subscribe to that same name through
 * addListener, so they re-run after each save or delete.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DbLinkedMeasurementSourceQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns 0 to 2 follow the SELECT order groupMemberHref, provider, providerId and are read as
   * non-null strings before being handed to mapper.
   */
  public fun <T : Any> fetch(
    groupMemberHref: String?,
    provider: String?,
    providerId: String?,
    mapper: (
      groupMemberHref: String,
      provider: String,
      providerId: String,
    ) -> T,
  ): Query<T> = FetchQuery(groupMemberHref, provider, providerId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  /**
   * Maps each matching row straight into a DbLinkedMeasurementSource, with the same filter rules
   * as the generic overload.
   */
  public fun fetch(
    groupMemberHref: String?,
    provider: String?,
    providerId: String?,
  ): Query<DbLinkedMeasurementSource> = fetch(groupMemberHref, provider, providerId) { groupMemberHref_, provider_, providerId_ ->
    DbLinkedMeasurementSource(
      groupMemberHref_,
      provider_,
      providerId_
    )
  }

  /**
   * Yields the number of rows matching the same null-as-wildcard filter as fetch; COUNT(*) returns
   * exactly one row, read from column 0.
   */
  public fun count(
    groupMemberHref: String?,
    provider: String?,
    providerId: String?,
  ): Query<Long> = CountQuery(groupMemberHref, provider, providerId) { cursor ->
    cursor.getLong(0)!!
  }

  public fun save(dbLinkedMeasurementSource: DbLinkedMeasurementSource): QueryResult<Long> {
    val result = driver.execute(-743922031, """INSERT INTO dbLinkedMeasurementSource (groupMemberHref, provider, providerId) VALUES (?, ?, ?)""", 3) {
			bindString(0, dbLinkedMeasurementSource.groupMemberHref)
			bindString(1, dbLinkedMeasurementSource.provider)
			bindString(2, dbLinkedMeasurementSource.providerId)
		}
    // Tells listeners registered on dbLinkedMeasurementSource, such as FetchQuery and CountQuery,
    // that their results may have changed.
    notifyQueries(-743922031) { emit ->
      emit("dbLinkedMeasurementSource")
    }
    return result
  }

  /**
   * Unlike fetch, all three keys are required, so only rows matching the exact triple are removed;
   * the result carries the driver's affected-row count.
   */
  public fun delete(
    groupMemberHref: String,
    provider: String,
    providerId: String,
  ): QueryResult<Long> {
    val result = driver.execute(1924429247, """DELETE FROM dbLinkedMeasurementSource WHERE groupMemberHref = ? AND provider = ? AND providerId = ?""", 3) {
			bindString(0, groupMemberHref)
			bindString(1, provider)
			bindString(2, providerId)
		}
    notifyQueries(1924429247) { emit ->
      emit("dbLinkedMeasurementSource")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    val result = driver.execute(1448296290, """DELETE FROM dbLinkedMeasurementSource""", 0)
    notifyQueries(1448296290) { emit ->
      emit("dbLinkedMeasurementSource")
    }
    return result
  }

  private inner class FetchQuery<out T : Any>(
    public val groupMemberHref: String?,
    public val provider: String?,
    public val providerId: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("dbLinkedMeasurementSource", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("dbLinkedMeasurementSource", listener = listener)
    }

    /**
     * The SQL text depends on which arguments are null, so no fixed statement identifier is
     * passed. For provider = "x" the clause is (provider = 'x' OR 'x' IS NULL), matching only x;
     * for provider = null it is (provider IS NULL OR NULL IS NULL), which is always true and so
     * ignores that column.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = null,
      sql = """
      |SELECT dbLinkedMeasurementSource.groupMemberHref, dbLinkedMeasurementSource.provider, dbLinkedMeasurementSource.providerId FROM dbLinkedMeasurementSource WHERE
      |    (groupMemberHref ${ if (groupMemberHref == null) "IS" else "=" } ? OR ? IS NULL) AND
      |    (provider ${ if (provider == null) "IS" else "=" } ? OR ? IS NULL) AND
      |    (providerId ${ if (providerId != null) "=" else "IS" } ? OR ? IS NULL)
      """.trimMargin(),
      mapper = mapper,
      parameters = 6
    ) {
			// Each value is bound twice, in the order of its two placeholders, giving the six
			// parameters declared above.
			bindString(0, groupMemberHref)
			bindString(1, groupMemberHref)
			bindString(2, provider)
			bindString(3, provider)
			bindString(4, providerId)
			bindString(5, providerId)
		}

    public override fun toString(): String = "DbLinkedMeasurementSource.sq:fetch"
  }

  private inner class CountQuery<out T : Any>(
    public val groupMemberHref: String?,
    public val provider: String?,
    public val providerId: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("dbLinkedMeasurementSource", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("dbLinkedMeasurementSource", listener = listener)
    }

    /**
     * Uses the same WHERE text and binding as FetchQuery, so count and fetch agree on which rows
     * match.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = null,
      sql = """
      |SELECT COUNT(*) FROM dbLinkedMeasurementSource WHERE
      |    (groupMemberHref ${ if (groupMemberHref == null) "IS" else "=" } ? OR ? IS NULL) AND
      |    (provider ${ if (provider == null) "IS" else "=" } ? OR ? IS NULL) AND
      |    (providerId ${ if (providerId != null) "=" else "IS" } ? OR ? IS NULL)
      """.trimMargin(),
      mapper = mapper,
      parameters = 6
    ) {
			bindString(0, groupMemberHref)
			bindString(1, groupMemberHref)
			bindString(2, provider)
			bindString(3, provider)
			bindString(4, providerId)
			bindString(5, providerId)
		}

    public override fun toString(): String = "DbLinkedMeasurementSource.sq:count"
  }
}

/*
 * Converts between the LinkedMeasurementSource model and its database row, and runs statements
 * through the connection's dbLinkedMeasurementSourceQueries. Reads pass the three nullable Filter
 * fields to fetch and count unchanged, then rebuild models through modelFactory. Writes convert
 * the model to DbLinkedMeasurementSource first. Delete finds rows by groupMemberHref, provider and
 * providerId together.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.modelFactory
import health.pattern.mobile.core.model.measurement.source.LinkedMeasurementSource
import health.pattern.mobile.core.persistence.db.DbLinkedMeasurementSource
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection

public class LinkedMeasurementSourceDao(private val database: PatternDatabaseConnection) {

  /**
   * All matching rows are loaded with executeAsList before any mapping happens.
   */
  public fun fetch(filter: Filter = Filter()): List<LinkedMeasurementSource> =
      database.dbLinkedMeasurementSourceQueries.fetch(
        filter.groupMemberHref,
        filter.provider,
        filter.providerId
      ).executeAsList().map { it.toPlatformType() }

  /**
   * executeAsOne throws if the query returns no row or more than one.
   */
  public fun count(filter: Filter = Filter()): Long =
      database.dbLinkedMeasurementSourceQueries.count(
        filter.groupMemberHref,
        filter.provider,
        filter.providerId
      ).executeAsOne()

  public fun save(linkedMeasurementSource: LinkedMeasurementSource) {
    database.dbLinkedMeasurementSourceQueries.save(linkedMeasurementSource.toDbType())
  }

  /**
   * Running the loop in one transaction makes the batch all-or-nothing, so an exception from any
   * save rolls back the earlier ones.
   */
  public fun save(linkedMeasurementSources: List<LinkedMeasurementSource>) {
    database.transaction {
      linkedMeasurementSources.forEach {
        save(it)
      }
    }
  }

  /**
   * Only the three key fields reach the delete statement.
   */
  public fun delete(linkedMeasurementSource: LinkedMeasurementSource) {
    database.dbLinkedMeasurementSourceQueries.delete(
      linkedMeasurementSource.groupMemberHref,
      linkedMeasurementSource.provider,
      linkedMeasurementSource.providerId
    )
  }

  public fun deleteAll() {
    database.dbLinkedMeasurementSourceQueries.deleteAll()
  }

  private fun LinkedMeasurementSource.toDbType(): DbLinkedMeasurementSource =
      DbLinkedMeasurementSource(
        groupMemberHref = groupMemberHref,
        provider = provider,
        providerId = providerId
      )

  private fun DbLinkedMeasurementSource.toPlatformType(): LinkedMeasurementSource =
      modelFactory.linkedMeasurementSource(
        groupMemberHref = groupMemberHref,
        provider = provider,
        providerId = providerId
      )

  /**
   * With the defaults, every field is null.
   */
  public data class Filter(
    public val groupMemberHref: String? = null,
    public val provider: String? = null,
    public val providerId: String? = null,
  )
}

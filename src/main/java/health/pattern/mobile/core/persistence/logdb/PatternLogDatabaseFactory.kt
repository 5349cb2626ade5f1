package health.pattern.mobile.core.persistence.logdb

public object PatternLogDatabaseFactory {
  /**
   * Create the platform local database client.
   */
  public fun createPatternLogDatabase(configuration: PatternLogDatabaseConfiguration):
      PatternLogDatabaseConnection = TODO(reason = "Not yet implemented for Android")
}

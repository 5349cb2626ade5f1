package health.pattern.mobile.core.platform

/**
 * An object that can be encoded into a json string.
 */
interface JsonEncodable {
  /**
   * Implementations may throw any Exception, so callers must handle failures.
   */
  @Throws(Exception::class)
  fun encodeToJson(mapper: JsonMapper): String
}

/*
 * Produces a random version 4 UUID in its standard hyphenated string form.
 */
package health.pattern.mobile.core.platform

object UUID {
  fun randomUuidString() = java.util.UUID.randomUUID().toString()
}

/*
 * Declares the platform-neutral JSON contract. Decode methods take a JsonMapping naming the target
 * type and return one value, a list, or a value converted from a tree. Encode methods accept only
 * JsonEncodable values.
 */
package health.pattern.mobile.core.platform

import com.fasterxml.jackson.databind.JsonNode

/**
 * A generic implementation of jackson's ObjectMapper on different platforms.
 */
abstract class JsonMapper {
  /**
   * Every method may throw; JacksonJsonMapper passes Jackson's processing exceptions straight
   * through.
   */
  @Throws(Throwable::class)
  abstract fun <T> decodeFromJson(json: String, jsonMapping: JsonMapping<out T>): T
  @Throws(Throwable::class)
  abstract fun <T> decodeListFromJson(json: String, jsonMapping: JsonMapping<out T>): List<T>
  @Throws(Throwable::class)
  abstract fun <T> decodeFromJsonNode(jsonNode: JsonNode, jsonMapping: JsonMapping<out T>): T
  @Throws(Throwable::class)
  abstract fun <T : JsonEncodable> encodeToJson(entity: T, jsonMapping: JsonMapping<out T>): String
  @Throws(Throwable::class)
  abstract fun <T : JsonEncodable> encodeListToJson(list: List<T>, jsonMapping: JsonMapping<out T>): String
}

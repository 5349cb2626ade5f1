/*
 * Implements JsonMapper with a Jackson ObjectMapper. Each decode method casts the mapping to
 * PlatformJsonMapping and reads into its core class. That yields a concrete object for an abstract
 * core type only if the mapper's registered module maps it, for example through
 * addToJacksonModule. Encode methods ignore the mapping and serialize the value directly.
 */
package health.pattern.mobile.core.platform

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

class JacksonJsonMapper(val objectMapper: ObjectMapper) : JsonMapper() {
  /**
   * A mapping that is not a PlatformJsonMapping makes the cast throw ClassCastException before any
   * parsing happens.
   */
  @Suppress("UNCHECKED_CAST")
  @Throws(JsonProcessingException::class)
  override fun <T> decodeFromJson(json: String, jsonMapping: JsonMapping<out T>): T =
    objectMapper.readValue<T>(
      json,
      (jsonMapping as PlatformJsonMapping<T>).coreClass.java
    )

  @Suppress("UNCHECKED_CAST")
  @Throws(JsonProcessingException::class)
  override fun <T> decodeListFromJson(json: String, jsonMapping: JsonMapping<out T>): List<T> {
    // Building a List type with the core class as its element type makes Jackson read each element
    // as that class rather than as a generic map.
    val type = objectMapper.typeFactory.constructCollectionType(
      List::class.java,
      (jsonMapping as PlatformJsonMapping<T>).coreClass.java
    )
    return objectMapper.readValue<List<T>>(json, type)
  }

  @Suppress("UNCHECKED_CAST")
  @Throws(JsonProcessingException::class)
  override fun <T> decodeFromJsonNode(jsonNode: JsonNode, jsonMapping: JsonMapping<out T>): T =
    objectMapper.treeToValue(jsonNode, (jsonMapping as PlatformJsonMapping<T>).coreClass.java)

  /**
   * The mapping is unused here, so Jackson serializes the entity's runtime class as it stands.
   */
  @Throws(JsonProcessingException::class)
  override fun <T : JsonEncodable> encodeToJson(entity: T, jsonMapping: JsonMapping<out T>): String =
    objectMapper.writeValueAsString(entity)

  @Throws(JsonProcessingException::class)
  override fun <T : JsonEncodable> encodeListToJson(list: List<T>, jsonMapping: JsonMapping<out T>): String =
    objectMapper.writeValueAsString(list)
}

/*
 * Exposes Jackson's JsonNode tree type under this platform package.
 */
package health.pattern.mobile.core.platform

typealias JsonNode = com.fasterxml.jackson.databind.JsonNode

/*
 * Bundles the six dependencies history code uses, from theme through coroutine scope, into one
 * value; as a data class it compares and copies all six together.
 */
package health.pattern.mobile.core.feature.history.resource

import health.pattern.mobile.core.feature.history.api.HistoryApiClient
import health.pattern.mobile.core.platform.JsonMapper

import kotlinx.coroutines.CoroutineScope

@Suppress("LongParameterList")
data class HistoryResources(
    val theme: HistoryTheme,
    val formatters: HistoryFormatters,
    val converters: HistoryConverters,
    val apiClient: HistoryApiClient,
    val jsonMapper: JsonMapper,
    val scope: CoroutineScope,
)

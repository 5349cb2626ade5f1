/*
 * Bundles the dependencies history code uses, from strings and theme to the API client, JSON
 * mapper and coroutine scope, into one data class whose copy can replace a single member.
 */
package health.pattern.mobile.core.history.resource

import health.pattern.mobile.core.history.api.HistoryApiClient
import health.pattern.mobile.core.platform.JsonMapper

import kotlinx.coroutines.CoroutineScope

data class HistoryResources(
    val strings: HistoryStrings,
    val theme: HistoryTheme,
    val formatters: HistoryFormatters,
    val converters: HistoryConverters,
    val apiClient: HistoryApiClient,
    val jsonMapper: JsonMapper,
    val scope: CoroutineScope,
)

/*
 * Bundles the home feature's theme, formatters, converters and JSON mapper into one
 * constructor-supplied holder.
 */
package health.pattern.mobile.core.feature.home.resource

import health.pattern.mobile.core.platform.JsonMapper

class HomeResources(
    val theme: HomeTheme,
    val formatters: HomeFormatters,
    val converters: HomeConverters,
    val jsonMapper: JsonMapper
)

/*
 * Base for history producers: each subclass turns a HistoryContext into HistoryItems, drawing
 * colors, strings and formatters from the shared resources.
 */
package health.pattern.mobile.core.feature.history.producer

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.resource.HistoryResources

abstract class HistoryItemProducer(
    val resources: HistoryResources
) {

    abstract fun produceItems(context: HistoryContext): List<HistoryItem>
}

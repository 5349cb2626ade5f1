/*
 * Defines the common shape of history producers: each holds shared resources and turns a history
 * context into a list of history items.
 */
package health.pattern.mobile.core.history.producer

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.resource.HistoryResources

abstract class HistoryItemProducer(val resources: HistoryResources) {
    abstract fun produceItems(context: HistoryContext): List<HistoryItem>
}

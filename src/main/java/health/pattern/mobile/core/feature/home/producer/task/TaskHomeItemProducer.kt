/*
 * Base contract for home producers: produceItem maps a task to a home item view model, or returns
 * null when it makes no item for that task.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.task.Task

abstract class TaskHomeItemProducer {
    abstract fun produceItem(context: HomeContext, task: Task): HomeItemViewModel?
}

/*
 * Sorts TaskEditRequest items by modified, newest first, by swapping the compareValues arguments;
 * null modified values sort last.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.model.task.TaskEditRequest

internal class CreateDetailsStateSortedByDescending<T> : Comparator<Any?> {
    override fun compare(
        a: Any?,
        b: Any?,
    ) = compareValues((b as TaskEditRequest).modified, (a as TaskEditRequest).modified)
}

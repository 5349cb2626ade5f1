/*
 * Describes which tasks to query: a date range, optional sets of group member hrefs and task
 * types, and whether to include measurements. A second constructor takes a single member, and the
 * companion offers two date windows built from the current date.
 */
package health.pattern.mobile.core.store

import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.time.Now
import org.threeten.bp.LocalDate

data class TaskStoreFilter(
    val dateRange: ClosedRange<LocalDate>,
    val groupMemberHrefs: Set<String>? = null,
    val types: Set<TaskType>? = null,
    val includeMeasurements: Boolean = true
) {
    /**
     * Wraps the single href in a one-element set so both constructors produce the same shape.
     */
    constructor(
        dateRange: ClosedRange<LocalDate>,
        groupMemberHref: String,
        types: Set<TaskType>? = null,
        includeMeasurements: Boolean = true
    ) : this(
        dateRange = dateRange,
        groupMemberHrefs = setOf(groupMemberHref),
        types = types,
        includeMeasurements = includeMeasurements
    )

    companion object {
        // Recomputed on every access, so it follows the current date: on the 10th it is the
        // 10th..17th, eight days, because a closed range includes both ends.
        val relevantDateRange: ClosedRange<LocalDate>
            get() {
                val now = Now.asLocalDate()
                return now..now.plusDays(7)
            }

        // Ends today: on the 31st it yields the 1st..31st.
        val historyDateRange: ClosedRange<LocalDate>
            get() {
                val now = Now.asLocalDate()
                return now.minusDays(30)..now
            }
    }
}

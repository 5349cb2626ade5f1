/*
 * Lists the lifecycle states a task can be in and marks which of them are final.
 */
package health.pattern.mobile.core.model.task

public enum class TaskStatus {
    justCreated,
    notStarted,
    inProgress,
    failed,
    completed,
    refused,
    expired,
    ;

    /**
     * Four of the seven states are terminal, and justCreated, notStarted and inProgress are not;
     * the set is rebuilt on every read.
     */
    public val isTerminal: Boolean
        get() = setOf(
            completed,
            failed,
            refused,
            expired,
        ).contains(this)
}

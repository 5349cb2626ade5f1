/*
 * Lists the states a group member's goal can be in.
 */
package health.pattern.mobile.core.model.goal

enum class GroupMemberGoalStatus {
    active,
    toDo,
    done,
    failed
}

/*
 * Supplies a default function that a cursor mapper can take, turning the ten decoded column values
 * into a DbTask.
 */
package health.pattern.mobile.core.persistence.db

import org.threeten.bp.Instant

/**
 * Default row factory for [DbTaskQueries.fetchByUuid]: builds a [DbTask] from the decoded columns.
 */
internal object FetchByUuidRowFactory : Function10<
        String,
        String,
        String,
        String,
        Instant,
        Instant,
        Instant?,
        Long?,
        String,
        String,
        DbTask,
        > {
    /**
     * Arguments go to DbTask by position, so their order must match its constructor's parameter
     * order.
     */
    override fun invoke(
        uuid: String,
        href: String,
        groupMemberHref: String,
        type: String,
        startTime: Instant,
        endTime: Instant,
        finishTime: Instant?,
        pendingUpdate: Long?,
        json: String,
        measurementsJson: String,
    ): DbTask =
        DbTask(uuid, href, groupMemberHref, type, startTime, endTime, finishTime, pendingUpdate, json, measurementsJson)
}

/*
 * Task DAO with only suspend methods, so each call must come from a coroutine; fetches and counts
 * take SQL built by the caller, letting filters and order vary at run time.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.dranelio.pattern.persistence.room.schema.Task
import com.dranelio.pattern.persistence.room.schema.TaskWithoutMeasurements

@Dao
internal abstract class TaskRoomDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun save(entity: Task)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun save(entities: List<Task>)

    /**
     * The SQL arrives whole from the caller, so Room cannot check it when building;
     * observedEntities names Task as the table it reads.
     */
    @RawQuery(observedEntities = [Task::class])
    abstract suspend fun fetch(query: SupportSQLiteQuery): List<Task>

    /**
     * Same pattern, but each row maps onto TaskWithoutMeasurements, so the selected columns must
     * match that type.
     */
    @RawQuery(observedEntities = [Task::class])
    abstract suspend fun fetchWithoutMeasurements(query: SupportSQLiteQuery): List<TaskWithoutMeasurements>

    @Query("DELETE FROM Task")
    abstract suspend fun deleteAll()

    @RawQuery(observedEntities = [Task::class])
    abstract suspend fun count(query: SupportSQLiteQuery): Int

    @Suppress("SqlInsertValues")
    @Query("DELETE FROM Task WHERE id=:key")
    abstract suspend fun deleteByKey(key: String)

    open suspend fun replace(replacement: List<Task>?) {
        deleteAll()
        replacement?.apply { save(this) }
    }
}

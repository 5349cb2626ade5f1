/*
 * Room DAO for the Survey table under the shared multi-row contract, keyed by surveyRef.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.Survey

@Dao
internal abstract class SurveyRoomDao : MultipleRowRoomDao<Survey> {

    /**
     * Saving a survey that clashes with a stored key replaces the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entity: Survey)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entities: List<Survey>)

    /**
     * Null when no survey has this surveyRef.
     */
    @Query("SELECT * FROM Survey WHERE surveyRef=:key")
    abstract override fun fetchByKey(key: String): Survey?

    @Query("SELECT * FROM Survey")
    abstract override fun fetch(): List<Survey>

    @Query("DELETE FROM Survey")
    abstract override fun deleteAll()

    @Query("SELECT COUNT() FROM Survey")
    abstract override fun count(): Int

    @Query("DELETE FROM Survey WHERE surveyRef=:key")
    abstract override fun deleteByKey(key: String)

    @Query("SELECT COUNT() FROM Survey WHERE surveyRef=:key")
    abstract override fun countWithKey(key: String): Int

    /**
     * Full swap: all surveys are deleted, then the list is inserted; null stops after the delete.
     */
    override fun replace(replacement: List<Survey>?) {
        deleteAll()
        replacement?.apply { save(this) }
    }
}

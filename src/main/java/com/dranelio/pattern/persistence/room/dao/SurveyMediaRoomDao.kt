/*
 * Room DAO for the SurveyMedia table under the shared multi-row contract, where the key used by
 * lookups, counts and single deletes is the surveyResultsRef column.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.SurveyMedia

@Dao
internal abstract class SurveyMediaRoomDao : MultipleRowRoomDao<SurveyMedia> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entity: SurveyMedia)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entities: List<SurveyMedia>)

    /**
     * Returns null when nothing is stored for this survey results reference.
     */
    @Query("SELECT * FROM SurveyMedia WHERE surveyResultsRef=:key")
    abstract override fun fetchByKey(key: String): SurveyMedia?

    @Query("SELECT * FROM SurveyMedia")
    abstract override fun fetch(): List<SurveyMedia>

    @Query("DELETE FROM SurveyMedia")
    abstract override fun deleteAll()

    @Query("SELECT COUNT() FROM SurveyMedia")
    abstract override fun count(): Int

    @Query("DELETE FROM SurveyMedia WHERE surveyResultsRef=:key")
    abstract override fun deleteByKey(key: String)

    @Query("SELECT COUNT() FROM SurveyMedia WHERE surveyResultsRef=:key")
    abstract override fun countWithKey(key: String): Int

    /**
     * Deletes all media rows before saving the list, so null or an empty list leaves the table
     * empty.
     */
    override fun replace(replacement: List<SurveyMedia>?) {
        deleteAll()
        replacement?.apply { save(this) }
    }
}

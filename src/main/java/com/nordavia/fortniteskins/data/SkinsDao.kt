/*
 * Declares Room access to skins: reads return LiveData that emits again when the table changes,
 * and update and delete find rows by id.
 */
package com.nordavia.fortniteskins.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface SkinsDao {
    @Query("SELECT * FROM skins")
    fun getAll(): LiveData<List<SkinEntity>>

    /**
     * Relies on BooleanConverter writing 1 for true.
     */
    @Query("SELECT * FROM skins WHERE isFavorite=1")
    fun getOnlyFavorites(): LiveData<List<SkinEntity>>

    @Insert
    fun insert(entity: SkinEntity)

    @Update
    fun update(entity: SkinEntity)

    @Delete
    fun delete(entity: SkinEntity)
}

/*
 * Maps one row of the skins table; isFavorite is the only mutable field and is stored as 0 or 1
 * through BooleanConverter.
 */
package com.nordavia.fortniteskins.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "skins")
data class SkinEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    @ColumnInfo val fileNamePreview: String,
    @ColumnInfo val fileNameSkin: String,
    @ColumnInfo val viewed: Int,
    @ColumnInfo val liked: Int,
    @ColumnInfo val downloaded: Int,
    @ColumnInfo var isFavorite: Boolean
) : Serializable

/*
 * Holds one process-wide Room database for the skins table, copied from the bundled data.db asset
 * when no database file exists yet.
 */
package com.nordavia.fortniteskins.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.nordavia.fortniteskins.data.converters.BooleanConverter

@Database(version = 1, entities = [SkinEntity::class])
@TypeConverters(BooleanConverter::class)
abstract class AppDatabase: RoomDatabase() {
    abstract fun skins(): SkinsDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * The check repeats inside the lock so that two racing first callers cannot each build a
         * database, and applicationContext keeps an Activity from being held.
         */
        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(AppDatabase::class) {
            instance ?: Room
                .databaseBuilder(context.applicationContext, AppDatabase::class.java, "data.db")
                .createFromAsset("data.db")
                .build()
                .also { instance = it }
        }
    }
}

package com.nordavia.fortniteskins

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import com.nordavia.fortniteskins.data.AppDatabase
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Lets the main looper and its clock run until [done] holds: Room, the writes and Glide answer
 * from their own threads.
 */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/**
 * Robolectric keeps the database singleton and its file between tests: close and delete both, so
 * each test starts from the prepackaged data.db.
 */
fun resetDatabase() {
    val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
    (field.get(null) as AppDatabase?)?.apply {
        val path = openHelper.writableDatabase.path!!
        close()
        SQLiteDatabase.deleteDatabase(File(path))
    }
    field.set(null, null)
}

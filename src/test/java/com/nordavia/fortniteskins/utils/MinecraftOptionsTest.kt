/*
 * Checks MinecraftOptions.parse, which reads a path under external storage. A missing file gives
 * an empty map, and only lines holding a colon become entries.
 */
package com.nordavia.fortniteskins.utils

import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MinecraftOptionsTest {
    @Test
    fun missingFileParsesEmpty() {
        assertTrue(MinecraftOptions.parse("options.txt").isEmpty())
    }

    @Test
    fun blankLinesAndLinesWithoutAColonAreSkipped() {
        // Only the first of the three lines has a key and a value.
        File(Environment.getExternalStorageDirectory(), "options.txt").writeText("gfx_viewdistance:96\n\nbroken\n")
        assertEquals(mapOf("gfx_viewdistance" to "96"), MinecraftOptions.parse("options.txt"))
    }
}

package com.nordavia.fortniteskins.utils

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MinecraftOptionsTest {
    @Test
    fun missingFileParsesEmpty() {
        assertTrue(MinecraftOptions.parse("options.txt").isEmpty())
    }
}

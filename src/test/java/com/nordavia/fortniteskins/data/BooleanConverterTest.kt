package com.nordavia.fortniteskins.data

import com.nordavia.fortniteskins.data.converters.BooleanConverter
import org.junit.Assert.assertEquals
import org.junit.Test

class BooleanConverterTest {
    private val converter = BooleanConverter()

    /** getOnlyFavorites selects isFavorite=1: true must be stored as 1, and only 1 reads as true. */
    @Test
    fun storesTrueAsOneAndReadsOnlyOneAsTrue() {
        assertEquals(listOf(1, 0), listOf(true, false).map(converter::fromBoolean))
        assertEquals(listOf(true, false, false), listOf(1, 0, 2).map(converter::toBoolean))
    }
}

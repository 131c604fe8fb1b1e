/*
 * Maps Booleans to 0 or 1 for Room storage.
 */
package com.nordavia.fortniteskins.data.converters

class BooleanConverter {
    @androidx.room.TypeConverter
    fun fromBoolean(value: Boolean): Int {
        return if (value) {
            1
        } else {
            0
        }
    }

    @androidx.room.TypeConverter
    fun toBoolean(value: Int): Boolean {
        // Any value except 1, such as 2, reads as false.
        return value == 1
    }
}

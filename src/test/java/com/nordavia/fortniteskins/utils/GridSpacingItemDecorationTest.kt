/*
 * Calls getItemOffsets directly for a grid of 3 columns with spacing 6. It uses bare views and a
 * RecyclerView that reads each view's adapter position from its tag, so no adapter or layout pass
 * is needed.
 */
package com.nordavia.fortniteskins.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GridSpacingItemDecorationTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Offsets of items 0 until [count], each as left, top, right, bottom, in a grid of 3 columns. */
    private fun offsets(includeEdge: Boolean, headerNum: Int, count: Int): List<List<Int>> {
        val parent = object : RecyclerView(context) {
            override fun getChildAdapterPosition(child: View) = child.tag as Int
        }
        val decoration = GridSpacingItemDecoration(3, 6, includeEdge, headerNum)
        return (0 until count).map { position ->
            val rect = Rect()
            decoration.getItemOffsets(rect, View(context).apply { tag = position }, parent, RecyclerView.State())
            listOf(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    @Test
    fun withEdgesEveryCellHasTheSameSpaceAround() {
        // Column 1 gets left 6-1*6/3=4 and right 2*6/3=4. Item 3 opens row two, so its top is 0.
        assertEquals(
            listOf(listOf(6, 6, 2, 6), listOf(4, 6, 4, 6), listOf(2, 6, 6, 6), listOf(6, 0, 2, 6)),
            offsets(includeEdge = true, headerNum = 0, count = 4)
        )
    }

    @Test
    fun withoutEdgesOnlyTheGapsBetweenCellsAreSpaced() {
        // Item 3 in row two takes top 6, because without edges each row but the first carries the
        // row gap on top.
        assertEquals(
            listOf(listOf(0, 0, 4, 0), listOf(2, 0, 2, 0), listOf(4, 0, 0, 0), listOf(0, 6, 4, 0)),
            offsets(includeEdge = false, headerNum = 0, count = 4)
        )
    }

    @Test
    fun headersAreLeftOutAndTheGridStartsAfterThem() {
        // Header 0 keeps a zero Rect. Item 1 becomes grid index 0 and gets the first cell's
        // offsets.
        assertEquals(
            listOf(listOf(0, 0, 0, 0), listOf(6, 6, 2, 6)),
            offsets(includeEdge = true, headerNum = 1, count = 2)
        )
    }
}

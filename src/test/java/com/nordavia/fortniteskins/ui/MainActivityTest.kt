/*
 * Launches MainActivity on the prepackaged data.db and checks the splash, the two-tab bottom
 * navigation, the three-column skins grid and the favorites tab. tearDown resets the database, so
 * a favorite clicked in one test is gone in the next.
 */
package com.nordavia.fortniteskins.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.nordavia.fortniteskins.R
import com.nordavia.fortniteskins.resetDatabase
import com.nordavia.fortniteskins.ui.activities.MainActivity
import com.nordavia.fortniteskins.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val navView get() = activity.requireViewById<BottomNavigationView>(R.id.nav_view)
    private val list get() = activity.requireViewById<RecyclerView>(R.id.list)

    @After
    fun tearDown() = resetDatabase()

    @Test
    fun startHidesSplashOnceSkinsArrive() {
        waitUntil { activity.requireViewById<View>(R.id.layout_splash).visibility == View.GONE }
        assertEquals(2, navView.menu.size())
        assertEquals(R.id.navigation_skins, navView.selectedItemId)
    }

    @Test
    fun gridHoldsOneCellPerRowWithItsFavoriteState() {
        // Six laid-out cells mean every row of data.db is bound, so children 0 and 1 exist.
        waitUntil { list.childCount == 6 }
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        // Drawables are compared by constantState, which loads of the same resource share.
        val favorite = { i: Int -> list.getChildAt(i).requireViewById<View>(R.id.favorite) as ImageView }
        // Row 2 is favorite in data.db, row 1 is not.
        assertNotEquals(favorite(0).drawable.constantState, favorite(1).drawable.constantState)
    }

    @Test
    fun favoritesTabShowsOnlyFavorites() {
        navView.selectedItemId = R.id.navigation_favorites
        // Rows 2 and 5 are the favorites in data.db. The check counts the adapter's items, not the
        // laid-out cells.
        waitUntil { list.adapter?.itemCount == 2 }
    }

    @Test
    fun favoriteFromGridCellIsSavedAndShownInFavorites() {
        waitUntil { list.childCount == 6 }
        // Cell 0 holds row 1, which is not yet a favorite, so after the click the tab must list
        // three.
        list.getChildAt(0).requireViewById<View>(R.id.favorite).performClick()
        navView.selectedItemId = R.id.navigation_favorites
        waitUntil { list.adapter?.itemCount == 3 }
    }
}

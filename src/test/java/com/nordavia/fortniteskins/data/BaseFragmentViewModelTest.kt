/*
 * Runs BaseFragmentViewModel against the prepackaged data.db, which holds six rows with rows 2 and
 * 5 as favorites. Each write's Job is joined before the lists are read. tearDown resets the
 * database so every test starts from those rows.
 */
package com.nordavia.fortniteskins.data

import androidx.lifecycle.LiveData
import com.nordavia.fortniteskins.resetDatabase
import com.nordavia.fortniteskins.ui.fragments.viewmodels.BaseFragmentViewModel
import com.nordavia.fortniteskins.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseFragmentViewModelTest {
    private val viewModel = BaseFragmentViewModel(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = resetDatabase()

    /**
     * Observing makes Room's LiveData load, and waitUntil drives the main looper until Room's
     * first answer lands. The observer is never removed.
     */
    private fun LiveData<List<SkinEntity>>.ids(): List<Int> {
        observeForever {}
        waitUntil { value != null }
        return value!!.map { it.id }
    }

    @Test
    fun favoriteEntersAndLeavesOnlyFavorites() {
        val skin = SkinEntity(1, "skin_1.png", "skin_1.png", 0, 0, 0, true)
        runBlocking { viewModel.update(skin).join() }
        assertEquals(listOf(1, 2, 5), viewModel.getOnlyFavorites().ids())
        skin.isFavorite = false
        runBlocking { viewModel.update(skin).join() }
        // Calling ids() again could return the stale list already held, so this waits until Room
        // publishes the change.
        waitUntil { viewModel.getOnlyFavorites().value!!.map { it.id } == listOf(2, 5) }
    }

    @Test
    fun insertAndDeleteReachTheTable() {
        // Id 0 gets the next free id, 7, which the delete below targets by key.
        runBlocking { viewModel.insert(SkinEntity(0, "new.png", "new.png", 0, 0, 0, false)).join() }
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7), viewModel.getAll().ids())
        runBlocking { viewModel.delete(SkinEntity(7, "new.png", "new.png", 0, 0, 0, false)).join() }
        waitUntil { viewModel.getAll().value!!.size == 6 }
    }
}

/*
 * Hands out the skins DAO's two LiveData queries, which are created once when the repository is
 * built. Each write runs in a coroutine on the IO scope and returns its Job, so a caller can join
 * it and know the row is written before it reads the lists.
 */
package com.nordavia.fortniteskins.data.repositories

import android.app.Application

import androidx.lifecycle.LiveData

import com.nordavia.fortniteskins.data.AppDatabase
import com.nordavia.fortniteskins.data.SkinEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SkinsRepository(application: Application) {

    private val dao = AppDatabase.getInstance(application).skins()

    /**
     * Writes run off the main thread, where Room forbids them; each hands back its Job.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    val all: LiveData<List<SkinEntity>> = dao.getAll()

    val onlyFavorites: LiveData<List<SkinEntity>> = dao.getOnlyFavorites()

    fun insert(skinEntity: SkinEntity): Job = scope.launch { dao.insert(skinEntity) }

    fun update(skinEntity: SkinEntity): Job = scope.launch { dao.update(skinEntity) }

    fun delete(skinEntity: SkinEntity): Job = scope.launch { dao.delete(skinEntity) }
}

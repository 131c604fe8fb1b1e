/*
 * Wraps a SkinsRepository created per view model. Insert, update and delete pass straight through
 * and return the repository's Job. The two queries return the repository's LiveData for all skins
 * or only favorites, which fragments observe so that writes made through this class reach the
 * grids.
 */
package com.nordavia.fortniteskins.ui.fragments.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.nordavia.fortniteskins.data.SkinEntity
import com.nordavia.fortniteskins.data.repositories.SkinsRepository

import kotlinx.coroutines.Job

class BaseFragmentViewModel(application: Application) :
    AndroidViewModel(application) {

    private val repository = SkinsRepository(application)

    fun insert(skinEntity: SkinEntity): Job {
        return repository.insert(skinEntity)
    }

    fun update(skinEntity: SkinEntity): Job {
        return repository.update(skinEntity)
    }

    fun delete(skinEntity: SkinEntity): Job {
        return repository.delete(skinEntity)
    }

    fun getAll(): LiveData<List<SkinEntity>> = repository.all

    fun getOnlyFavorites(): LiveData<List<SkinEntity>> = repository.onlyFavorites
}

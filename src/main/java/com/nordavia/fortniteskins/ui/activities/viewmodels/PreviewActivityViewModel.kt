/*
 * Holds a SkinsRepository of its own for a preview screen and forwards skin updates to it,
 * returning the repository's Job so the caller can wait for or cancel the write.
 */
package com.nordavia.fortniteskins.ui.activities.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.nordavia.fortniteskins.data.SkinEntity
import com.nordavia.fortniteskins.data.repositories.SkinsRepository

import kotlinx.coroutines.Job

class PreviewActivityViewModel(application: Application) :
    AndroidViewModel(application) {

    private val repository = SkinsRepository(application)

    fun update(skinEntity: SkinEntity): Job {
        return repository.update(skinEntity)
    }
}

/*
 * Callbacks a preview screen implements for its favorite toggle, back arrow and two export actions
 * on a skin.
 */
package com.nordavia.fortniteskins.ui.activities.handlers

import com.nordavia.fortniteskins.data.SkinEntity

interface PreviewActivityActionHandler {
    fun onFavoritesClick(skinEntity: SkinEntity)
    fun onBackArrowClick()
    fun onExportToGameClick(skinEntity: SkinEntity)
    fun onExportToGalleryClick(skinEntity: SkinEntity)
}

/*
 * Callbacks the skins adapter takes to toggle a skin's favorite state or open it.
 */
package com.nordavia.fortniteskins.ui.fragments.handlers

import com.nordavia.fortniteskins.data.SkinEntity

interface SkinItemActionHandler {
    fun onFavoritesClick(skinEntity: SkinEntity)
    fun onOpenSkinClick(skinEntity: SkinEntity)
}

/*
 * Lets a layout set loadPreview on an image view, which Glide then fills with the named file from
 * the app's assets images folder.
 */
package com.nordavia.fortniteskins.utils

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide

class GlideBinding {
    companion object {
        @BindingAdapter("loadPreview")
        @JvmStatic
        fun loadPreviewFromAssets(view: AppCompatImageView, filename: String) {
            Glide
                .with(view.context)
                .load("file:///android_asset/images/$filename")
                .into(view)
        }
    }
}

/*
 * Feeds a RecyclerView grid of skins: each row inflates the view_skin_grid_item data-binding
 * layout, and binding pushes one SkinEntity plus the shared action handler into it. The list
 * starts empty and is replaced as a whole through update.
 */
package com.nordavia.fortniteskins.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.nordavia.fortniteskins.R
import com.nordavia.fortniteskins.data.SkinEntity
import com.nordavia.fortniteskins.databinding.ViewSkinGridItemBinding
import com.nordavia.fortniteskins.ui.fragments.handlers.SkinItemActionHandler

class SkinsAdapter(private val handler: SkinItemActionHandler) :
    RecyclerView.Adapter<SkinsAdapter.SkinViewItem>() {
    private var data: List<SkinEntity> = listOf()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkinViewItem {
        val binding = DataBindingUtil.inflate<ViewSkinGridItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.view_skin_grid_item,
            parent,
            false
        )
        return SkinViewItem(binding)
    }

    override fun onBindViewHolder(holder: SkinViewItem, position: Int) {
        holder.bind(data[position], handler)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun update(list: List<SkinEntity>) {
        this.data = list
        // Every row rebinds, because the whole list is swapped without diffing.
        this.notifyDataSetChanged()
    }

    class SkinViewItem(private val binding: ViewSkinGridItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: SkinEntity?, handler: SkinItemActionHandler) {
            binding.data = entity
            binding.handler = handler
            // Binds now, so a recycled row shows the new skin in this pass instead of waiting for
            // the next frame.
            binding.executePendingBindings()
        }
    }
}

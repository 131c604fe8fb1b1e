/*
 * Shows all skins in a three-column grid fed by the repository's full-list LiveData and removes
 * the host activity's splash once data arrives. Favorite taps flip the flag and persist it, which
 * makes the list emit again; opening a skin launches the preview screen.
 */
package com.nordavia.fortniteskins.ui.fragments

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.nordavia.fortniteskins.R
import com.nordavia.fortniteskins.adapters.SkinsAdapter
import com.nordavia.fortniteskins.data.SkinEntity
import com.nordavia.fortniteskins.databinding.FragmentContentBinding
import com.nordavia.fortniteskins.ui.activities.PreviewActivity
import com.nordavia.fortniteskins.ui.fragments.handlers.SkinItemActionHandler
import com.nordavia.fortniteskins.utils.GridSpacingItemDecoration

class SkinsFragment :
    BaseFragment<FragmentContentBinding>(R.layout.fragment_content), SkinItemActionHandler {

    private val skinsAdapter by lazy {
        SkinsAdapter(this)
    }

    override fun onCreateView() {
        binding.list.apply {
            adapter = skinsAdapter
            addItemDecoration(GridSpacingItemDecoration(3, resources.getDimensionPixelSize(R.dimen.default_spacing), true, 0))
            layoutManager = GridLayoutManager(context, 3)
        }

        viewModel.getAll().observe(viewLifecycleOwner, Observer {
            // Runs on every emission, including those caused by favorite toggles, so hideSplash is
            // called repeatedly and not only on the first load.
            mainActivity.hideSplash()
            skinsAdapter.update(it)
        })
    }

    override fun onFavoritesClick(skinEntity: SkinEntity) {
        // Flipped before update so the stored value matches the new state.
        skinEntity.isFavorite = !skinEntity.isFavorite
        viewModel.update(skinEntity)
    }

    override fun onOpenSkinClick(skinEntity: SkinEntity) {
        PreviewActivity.open(mainActivity, skinEntity)
    }
}

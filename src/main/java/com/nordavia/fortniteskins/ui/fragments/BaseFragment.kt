/*
 * Base for fragments that inflate a data-binding layout from a resource id and get a
 * BaseFragmentViewModel scoped to the fragment on first access. The framework callback inflates
 * the binding, then runs the no-argument hook while binding is set, and returns the binding root.
 */
package com.nordavia.fortniteskins.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.nordavia.fortniteskins.ui.activities.MainActivity
import com.nordavia.fortniteskins.ui.fragments.viewmodels.BaseFragmentViewModel

abstract class BaseFragment<T : ViewDataBinding>(@LayoutRes val layout:  Int) : Fragment() {

    protected lateinit var binding: T

    protected val viewModel: BaseFragmentViewModel by lazy {
        ViewModelProvider(this).get(BaseFragmentViewModel::class.java)
    }

    /**
     * Throws if the fragment is detached or hosted by another activity.
     */
    protected val mainActivity: MainActivity
        get() = activity as MainActivity

    // Called once the binding has been inflated, before the root view is returned
    abstract fun onCreateView()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, layout, container, false)
        onCreateView()
        return binding.root
    }
}

/*
 * Hosts the app's navigation: the binding inflates the layout, and the navigation view is linked
 * to the controller of nav_host_fragment so item taps switch destinations. A splash layout covers
 * the screen until hideSplash fades it out.
 */
package com.nordavia.fortniteskins.ui.activities

import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.nordavia.fortniteskins.R
import com.nordavia.fortniteskins.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    private lateinit var _binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        val navController = findNavController(R.id.nav_host_fragment)
        _binding.navView.setupWithNavController(navController)
    }

    fun hideSplash() {
        if (_binding.layoutSplash.visibility == View.GONE) return
        // After a one-second delay the splash fades to transparent over 500 ms and only then
        // becomes GONE, so the early return catches only calls made after a fade has finished.
        Handler(Looper.getMainLooper()).postDelayed({
            _binding.layoutSplash.animate().apply {
                duration = 500
                alpha(0.0f)
                setListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) { _binding.layoutSplash.visibility = View.GONE }
                })
            }
        }, 1000)
    }

}

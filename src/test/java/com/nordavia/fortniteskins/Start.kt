package com.nordavia.fortniteskins

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.nordavia.fortniteskins.ui.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in Robolectric, its host: not a test (surefire's patterns skip it), run by the
 * README's start command. Prints what the screen shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val splash = activity.requireViewById<View>(R.id.layout_splash)
        waitUntil { splash.visibility == View.GONE }
        println("Splash: gone")
        val list = activity.requireViewById<RecyclerView>(R.id.list)
        // Glide decodes the previews on its own threads and posts them back to the main thread.
        waitUntil { list.children.all { ((it as ViewGroup).getChildAt(0) as ImageView).drawable != null } }
        println("Skins grid: ${list.adapter!!.itemCount} skins, ${list.childCount} cells on screen")
        printTexts(activity.window.decorView)
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("Text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

/*
 * Opens PreviewActivity the way the grid does, by clicking cell 0 and replaying the intent
 * MainActivity started. It then checks the back arrow, the favorite button, export to the gallery
 * through MediaStore, export into the game folder and the permission answers. An export writes
 * only once both storage permissions are granted on the shadow application; otherwise a click
 * requests them. Written data is read back from the shadow content resolver or from files under
 * Robolectric's external storage, and tearDown resets the database.
 */
package com.nordavia.fortniteskins.ui

import android.Manifest
import android.content.ContentUris
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.nordavia.fortniteskins.R
import com.nordavia.fortniteskins.databinding.ActivityPreviewBinding
import com.nordavia.fortniteskins.resetDatabase
import com.nordavia.fortniteskins.ui.activities.MainActivity
import com.nordavia.fortniteskins.ui.activities.PreviewActivity
import com.nordavia.fortniteskins.utils.MinecraftOptions
import com.nordavia.fortniteskins.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PreviewActivityTest {
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val list get() = main.requireViewById<RecyclerView>(R.id.list)

    @After
    fun tearDown() = resetDatabase()

    /** Opens the preview as a user does, from the first cell of the skins grid (skin_1.png). */
    private fun openFirstSkin() = openFirstSkinController().get()

    /**
     * Waiting for six cells makes sure child 0 exists. Its click only records the intent on the
     * shadow activity, and that intent then builds and sets up the preview.
     */
    private fun openFirstSkinController(): ActivityController<PreviewActivity> {
        waitUntil { list.childCount == 6 }
        list.getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(PreviewActivity::class.java, intent).setup()
    }

    private fun PreviewActivity.click(id: Int) = requireViewById<View>(id).performClick()

    /**
     * Granted on the application so that an export goes straight to writing instead of requesting
     * permissions.
     */
    private fun grantStorage(preview: PreviewActivity) = shadowOf(preview.application)
        .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Only the latest toast counts, so an earlier toast cannot satisfy the check.
     */
    private fun toast(preview: PreviewActivity, id: Int) = assertEquals(preview.getString(id), ShadowToast.getTextOfLatestToast())

    /**
     * MinecraftOptions.parse is given this same folder as a path relative to the external storage
     * directory.
     */
    private val gameDir get() = File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe")

    @Test
    fun opensTheClickedSkinAndBackArrowCloses() {
        val preview = openFirstSkin()
        val favorite = preview.requireViewById<ImageView>(R.id.favorite)
        // The binding holds the clicked skin, id 1, which data.db marks as not a favorite, hence
        // favorite_off.
        assertEquals(1, DataBindingUtil.findBinding<ActivityPreviewBinding>(favorite)!!.data!!.id)
        assertEquals(preview.getDrawable(R.drawable.favorite_off)!!.constantState, favorite.drawable.constantState)
        // The toolbar's only ImageButton is its navigation arrow.
        preview.requireViewById<Toolbar>(R.id.toolbar).children.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(preview.isFinishing)
    }

    @Test
    fun favoriteFromPreviewIsSavedAndListed() {
        // Row 1 joins favorites 2 and 5, giving three.
        openFirstSkin().click(R.id.favorite)
        main.requireViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_favorites
        waitUntil { list.adapter?.itemCount == 3 }
    }

    @Test
    fun exportToGalleryWritesThePngThroughMediaStore() {
        val preview = openFirstSkin()
        grantStorage(preview)
        val resolver = shadowOf(preview.contentResolver)
        // The next insert gets id 1, so its URI is the one the stream is registered for, and the
        // stream captures the written PNG.
        resolver.setNextDatabaseIdForInserts(1)
        val png = ByteArrayOutputStream()
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png)
        preview.click(R.id.export_to_gallery)
        toast(preview, R.string.success)
        // Exactly one row is inserted, under Skins/. A width of 64 shows that the captured bytes
        // decode as the skin image.
        assertEquals("Skins/", resolver.insertStatements.single().contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertEquals(64, BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size()).width)
    }

    @Test
    fun deniedOrEmptyPermissionAnswerToastsTheErrorAndWritesNothing() {
        val preview = openFirstSkin()
        // One answer denies the second permission. The empty array is what a request interrupted
        // before the user answers delivers. Both must end in permissions_error.
        for (answer in listOf(intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED), intArrayOf())) {
            ShadowToast.reset()
            preview.click(R.id.export_to_gallery)
            val request = shadowOf(preview).lastRequestedPermission
            preview.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answer)
            toast(preview, R.string.permissions_error)
        }
        assertTrue(shadowOf(preview.contentResolver).insertStatements.isEmpty())
    }

    @Test
    fun permissionAnswerReachingARecreatedPreviewWritesNothing() {
        val controller = openFirstSkinController()
        controller.get().click(R.id.export_to_gallery)
        val request = shadowOf(controller.get()).lastRequestedPermission
        // The answer to the first instance's request reaches the recreated instance, which must
        // not export.
        val recreated = controller.recreate().get()
        val granted = intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED)
        recreated.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted)
        assertTrue(shadowOf(recreated.contentResolver).insertStatements.isEmpty())
    }

    @Test
    fun exportToGameAboveQToastsTheErrorAndWritesNothing() {
        val preview = openFirstSkin()
        grantStorage(preview)
        preview.click(R.id.export_to_game)
        toast(preview, R.string.error)
        // The failed export must not create the game folder.
        assertFalse(gameDir.exists())
    }

    @Test
    fun exportToGameAtQWritesTheSkinAndSwitchesTheOptions() {
        val preview = openFirstSkin()
        grantStorage(preview)
        gameDir.mkdirs()
        // Seeds the options file with a custom skin type and an unrelated setting that the export
        // must keep.
        File(gameDir, "options.txt").writeText("game_skintypefull:Standard_Custom\ngfx_viewdistance:96\n")
        // SDK_INT changes only after the preview is built, so only the export sees Q.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        preview.click(R.id.export_to_game)
        toast(preview, R.string.success)
        assertEquals(64, BitmapFactory.decodeFile(File(gameDir, "custom.png").path).width)
        val options = MinecraftOptions.parse("games/com.mojang/minecraftpe/options.txt")
        // The export sets the last custom skin and keeps game_skintypefull ending in _Custom,
        // while gfx_viewdistance stays unchanged.
        assertEquals("Standard.Custom", options["game_lastcustomskinnew"])
        assertTrue(options["game_skintypefull"]!!.endsWith("_Custom"))
        assertEquals("96", options["gfx_viewdistance"])
    }
}

/*
 * Shows one skin passed in as a serialized extra, lets the user toggle its favorite flag through
 * the view model, and exports the skin's bundled PNG asset either to a Skins gallery folder or
 * into the game's data folder with an updated options file. Both export actions first go through
 * checkPermissions, which either calls back at once or waits for onRequestPermissionsResult to
 * call the stored permissionCallback. Writing goes through saveImage, which uses MediaStore above
 * Q and plain files otherwise.
 */
package com.nordavia.fortniteskins.ui.activities

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.nordavia.fortniteskins.R
import com.nordavia.fortniteskins.data.SkinEntity
import com.nordavia.fortniteskins.databinding.ActivityPreviewBinding
import com.nordavia.fortniteskins.ui.activities.handlers.PreviewActivityActionHandler
import com.nordavia.fortniteskins.ui.activities.viewmodels.PreviewActivityViewModel
import com.nordavia.fortniteskins.utils.MinecraftOptions
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.UUID

class PreviewActivity : AppCompatActivity(), PreviewActivityActionHandler {

    private lateinit var _binding: ActivityPreviewBinding
    private val viewModel: PreviewActivityViewModel by lazy { ViewModelProvider(this).get(PreviewActivityViewModel::class.java) }
    /**
     * Holds the callback of the latest checkPermissions call until the result arrives; a newer
     * call replaces it, so only one pending request is answered.
     */
    private var permissionCallback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_preview)
        _binding.handler = this
        // A missing extra leaves data unset; a present extra must be a SkinEntity or the cast
        // throws.
        intent?.getSerializableExtra(KEY_SKIN_DATA)?.let { skinEntity ->
            _binding.data = skinEntity as SkinEntity
        }
    }

    /**
     * Any denied permission reports false at once; an empty result array, as when the request is
     * interrupted, also counts as denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSIONS) {
            if (grantResults.isNotEmpty()) {
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        permissionCallback?.invoke(false)
                        return
                    }
                }
                permissionCallback?.invoke(true)
            } else permissionCallback?.invoke(false)
        }
    }

    override fun onFavoritesClick(skinEntity: SkinEntity) {
        // The entity is changed in place and rebound at once so the favorite state shows
        // immediately, then handed to viewModel.update.
        skinEntity.isFavorite = !skinEntity.isFavorite
        _binding.data = skinEntity
        _binding.executePendingBindings()
        viewModel.update(skinEntity)
    }

    override fun onExportToGalleryClick(skinEntity: SkinEntity) {
        checkPermissions(this) { success ->
            if (!success) {
                Toast.makeText(this, R.string.permissions_error, Toast.LENGTH_LONG).show()
                return@checkPermissions
            }
            // The asset is decoded fully before its stream is closed; the image goes to a Skins
            // folder with no fixed file name.
            val stream = assets.open("skins/${skinEntity.fileNameSkin}")
            val bitmap = BitmapFactory.decodeStream(stream)
            stream.close()
            val saved = saveImage(this, bitmap, "Skins")
            Toast.makeText(this, if (saved) R.string.success else R.string.error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onExportToGameClick(skinEntity: SkinEntity) {
        checkPermissions(this) { success ->
            if (!success) {
                Toast.makeText(this, R.string.permissions_error, Toast.LENGTH_LONG).show()
                return@checkPermissions
            }
            // The game export only runs on Q and below, where saveImage writes a plain file under
            // external storage.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show()
                return@checkPermissions
            }
            val stream = assets.open("skins/${skinEntity.fileNameSkin}")
            val bitmap = BitmapFactory.decodeStream(stream)
            stream.close()
            val gameDataPath = "games/com.mojang/minecraftpe"
            val optionsDstPath = "$gameDataPath/options.txt"
            // Options are read before the image is written, so the later save writes back every
            // key that was read, with two keys changed.
            val options = MinecraftOptions.parse(optionsDstPath)
            if (!saveImage(this, bitmap, gameDataPath, "custom.png")) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show()
                return@checkPermissions
            }
            // Remember the previous skin type and switch the game to the custom skin
            val oldSkin = options["game_skintypefull"]?.replace("_", ".") ?: "Standard.Dummy"
            // For a stored type Standard_Steve the previous skin is kept as Standard.Steve; the
            // new type is a random UUID plus _Custom, so every export gives a distinct value.
            options["game_lastcustomskinnew"] = oldSkin
            options["game_skintypefull"] = "${UUID.randomUUID()}_Custom"
            MinecraftOptions.save(options, optionsDstPath)
            Toast.makeText(this, R.string.success, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Returns true only when the PNG was written. Above Q the row is inserted with IS_PENDING set,
     * filled, then cleared; a failed write deletes the row and a null uri returns false. fileName
     * is used only in the file branch.
     */
    private fun saveImage(context: Context, bitmap: Bitmap, folderName: String, fileName: String? = null): Boolean {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val values = contentValues()
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "$folderName/")
            values.put(MediaStore.Images.Media.IS_PENDING, true)
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (uri != null) {
                if (!saveImageToStream(bitmap, context.contentResolver.openOutputStream(uri))) {
                    context.contentResolver.delete(uri, null, null)
                    return false
                }
                values.put(MediaStore.Images.Media.IS_PENDING, false)
                context.contentResolver.update(uri, values, null, null)
            }
            return uri != null
        } else {
            // Without fileName a millisecond name such as 1700000000000.png is used and the file
            // is registered with MediaStore by its DATA path; a given fileName, as in the game
            // export, skips that registration.
            val directory = File("${Environment.getExternalStorageDirectory()}${File.separator}$folderName")
            if (!directory.exists()) directory.mkdirs()
            val fileNameReal = fileName ?: ("${System.currentTimeMillis()}" + ".png")
            val file = File(directory, fileNameReal)
            if (!saveImageToStream(bitmap, FileOutputStream(file))) return false
            val values = contentValues()
            values.put(MediaStore.Images.Media.DATA, file.absolutePath)
            if (fileName == null) {
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                )
            }
            return true
        }
    }

    /**
     * DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, the units these MediaStore
     * columns expect.
     */
    private fun contentValues(): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) values.put(
            MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis()
        )
        return values
    }

    private fun saveImageToStream(bitmap: Bitmap, outputStream: OutputStream?): Boolean {
        // A null stream, which happens when the resolver cannot open the uri, is skipped without
        // writing, and counts as a failure. PNG is lossless, so the quality value 100 has no effect.
        if (outputStream != null) try {
            // use closes the stream whether compress returns or throws; the return exits
            // saveImageToStream with compress's result.
            outputStream.use { return bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Both storage permissions are requested together if either is missing, and the callback then
     * runs from onRequestPermissionsResult; if both are granted it runs synchronously.
     */
    private fun checkPermissions(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        permissionCallback = callback
        val writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                activity, permissions, REQUEST_PERMISSIONS
            )
        } else permissionCallback?.invoke(true)
    }

    override fun onBackArrowClick() { finish() }

    companion object {
        private const val REQUEST_PERMISSIONS = 10293
        /**
         * Key under which open stores the serialized SkinEntity and onCreate reads it back.
         */
        private const val KEY_SKIN_DATA = "serialized_skin"

        @JvmStatic fun open(context: Context, skinEntity: SkinEntity) {
            context.startActivity(
                Intent(
                    context, PreviewActivity::class.java
                ).putExtra(KEY_SKIN_DATA, skinEntity)
            )
        }
    }
}

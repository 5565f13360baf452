// Stand-in for Matisse (com.lxj.matisse), written from this app's calls: Matisse.from(activity).choose(types)...
// .forResult(code) lets the user pick an image with the system's document picker (its own gallery screen is not
// rebuilt, so the gallery looks - thumbnail scale, orientation, original-size switch, image engine - go unused);
// obtainCropResult(data) then copies the picked image to a file in the app's cache, cropped to the centre square
// when isCrop(true) was asked, and returns its path.
package com.lxj.matisse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.lxj.matisse.engine.impl.GlideEngine
import java.io.File
import java.util.EnumSet
import kotlin.math.min

enum class MimeType(val mimeType: String) {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/x-ms-bmp"), WEBP("image/webp");

    companion object {
        fun ofImage(): Set<MimeType> = EnumSet.allOf(MimeType::class.java)
    }
}

class Matisse private constructor(private val activity: Activity) {

    fun choose(types: Set<MimeType>) = SelectionCreator(activity, types)

    class SelectionCreator internal constructor(private val activity: Activity, private val types: Set<MimeType>) {
        private var crop = false
        private var maxSelectable = 1

        fun isCrop(crop: Boolean) = apply { this.crop = crop }
        fun maxSelectable(count: Int) = apply { maxSelectable = count }
        fun thumbnailScale(scale: Float) = this
        fun restrictOrientation(orientation: Int) = this
        fun originalEnable(enable: Boolean) = this
        fun imageEngine(engine: GlideEngine) = this

        fun forResult(requestCode: Int) {
            appContext = activity.applicationContext
            cropResult = crop
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, types.map { it.mimeType }.toTypedArray())
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    companion object {
        private var appContext: Context? = null
        private var cropResult = false

        fun from(activity: Activity) = Matisse(activity)

        /** Path of the picked (and, if asked, cropped) image. */
        fun obtainCropResult(data: Intent?): String {
            val context = appContext!!
            val uri = data!!.data!!
            val file = File(context.cacheDir, "matisse_${System.currentTimeMillis()}.jpg")
            if (!cropResult) {
                context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                return file.path
            }
            val picked = context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
            val side = min(picked.width, picked.height)
            val square = Bitmap.createBitmap(picked, (picked.width - side) / 2, (picked.height - side) / 2, side, side)
            file.outputStream().use { square.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            return file.path
        }
    }
}

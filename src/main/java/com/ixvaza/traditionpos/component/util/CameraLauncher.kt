package com.ixvaza.traditionpos.component.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import java.io.File

/**
 * Starts the system camera or gallery for a photo, and turns a captured photo upright.
 */
object CameraLauncher {

    private const val AUTHORITY = "com.ixvaza.traditionpos.fileprovider"

    /** The file the camera was last asked to write; its EXIF data tells the photo's orientation. */
    private var lastPhoto: File? = null

    /**
     * The camera app writes the photo to [dir]/[fileName], shared through the FileProvider.
     */
    fun startCamera(activity: Activity, dir: String, fileName: String, requestCode: Int) {
        val file = File(dir, fileName)
        file.parentFile?.mkdirs()
        lastPhoto = file
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Lets the user pick an image; the result's data is its content URI.
     */
    fun openGallery(activity: Activity, requestCode: Int) {
        val intent = Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Rotates [bitmap], a decoded copy of the last photo taken through [startCamera], by the
     * orientation the camera wrote into that photo's EXIF data. A Bitmap carries no EXIF data of its
     * own, so with no such photo (none taken, or the process restarted meanwhile) or no rotation
     * recorded, the bitmap is returned as it is.
     */
    fun correctRotation(bitmap: Bitmap?): Bitmap? {
        val photo = lastPhoto
        if (bitmap == null || photo == null || !photo.exists()) return bitmap
        val degrees = try {
            when (ExifInterface(photo.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
        } catch (e: Exception) {
            0f
        }
        if (degrees == 0f) return bitmap
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}

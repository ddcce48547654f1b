package com.ixvaza.traditionpos.component.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Reads and writes the photos of the authentication screens.
 */
object BitmapFileUtils {

    /**
     * Decodes the image at [path] shrunk by a power of two until it fits [maxWidth] x [maxHeight];
     * null when there is no readable image.
     */
    fun loadScaledBitmap(path: String?, maxWidth: Int, maxHeight: Int): Bitmap? {
        if (path.isNullOrEmpty()) return null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        var sampleSize = 1
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * Writes [bitmap] as a JPEG to [path], creating its folder; false when nothing was written.
     */
    fun saveBitmap(bitmap: Bitmap?, path: String?): Boolean {
        if (bitmap == null || path.isNullOrEmpty()) return false
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: Exception) {
            false
        }
    }

    fun loadBitmap(file: File): Bitmap? = BitmapFactory.decodeFile(file.path)
}

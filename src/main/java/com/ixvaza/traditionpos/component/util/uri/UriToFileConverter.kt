package com.ixvaza.traditionpos.component.util.uri

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Gives a readable file path for a picked image: a file URI's own path, or for a content URI a
 * copy of its stream in the app's cache.
 */
object UriToFileConverter {

    fun convert(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        return try {
            val file = File(context.cacheDir, "picked_${System.currentTimeMillis()}")
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { stream -> file.outputStream().use { stream.copyTo(it) } }
            file.path
        } catch (e: Exception) {
            null
        }
    }
}

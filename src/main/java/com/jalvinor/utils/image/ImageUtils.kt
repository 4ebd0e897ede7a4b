package com.jalvinor.utils.image

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageUtils {
    /**
     * Writes bitmap as a JPEG named fileName in the app's pictures folder; null when it can't be written.
     */
    fun saveImageToFile(context: Context, bitmap: Bitmap, fileName: String): File? {
        return try {
            // getExternalFilesDir needs no storage permission, and an existing file with that name
            // is overwritten.
            val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName)
            // Quality 100 gives the largest file with the least loss.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            file
        } catch (e: IOException) {
            null
        }
    }
}

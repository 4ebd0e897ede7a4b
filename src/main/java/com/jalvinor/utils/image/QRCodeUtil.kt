package com.jalvinor.utils.image

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

object QRCodeUtil {
    /**
     * A QR code of content, black on white, width x height px; null when it can't be encoded.
     */
    fun createQRCodeBitmap(content: String, width: Int, height: Int): Bitmap? {
        return try {
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height)
            // Pixels are row-major: index i is column i % width and row i / width. For example,
            // width 200 and i 450 give (50, 2).
            val pixels = IntArray(width * height) { if (matrix.get(it % width, it / width)) Color.BLACK else Color.WHITE }
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        } catch (e: WriterException) {
            null
        }
    }
}

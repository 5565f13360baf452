// Stand-in for ZXingLite (com.king.zxing.util.CodeUtils), written from this app's calls: createQRCode(content,
// size, logo) draws a size x size QR code (UTF-8, error correction H, black on white) with the logo, if any, in
// the middle at a fifth of the size; null when there is nothing to encode. Hands on to zxing core.
package com.king.zxing.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object CodeUtils {

    fun createQRCode(content: String?, heightPix: Int, logo: Bitmap?): Bitmap? {
        if (content.isNullOrEmpty()) return null
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "utf-8",
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H, EncodeHintType.MARGIN to 1)
        val matrix = try {
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, heightPix, heightPix, hints)
        } catch (e: WriterException) {
            return null
        }
        val pixels = IntArray(heightPix * heightPix) { i ->
            if (matrix.get(i % heightPix, i / heightPix)) Color.BLACK else Color.WHITE
        }
        val bitmap = Bitmap.createBitmap(pixels, heightPix, heightPix, Bitmap.Config.ARGB_8888)
        if (logo != null) {
            val side = heightPix / 5
            val left = (heightPix - side) / 2
            Canvas(bitmap).drawBitmap(logo, null, Rect(left, left, left + side, left + side), null)
        }
        return bitmap
    }
}

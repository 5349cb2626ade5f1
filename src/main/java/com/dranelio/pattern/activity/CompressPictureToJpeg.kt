package com.dranelio.pattern.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import okio.buffer
import okio.sink

/**
 * Compress a picture file and save to a jpeg in the other file
 */
private suspend fun compressPictureToJpeg(source: File, destination: File): Boolean {
	val sourceBitmap = BitmapFactory.decodeFile(source.absolutePath) ?: return false

	val sink = destination.sink().buffer()
	sink.use {
		// Quality is 50 on the 0–100 scale. `use` closes the sink even on this early return, and
		// false means encoding failed.
		return sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 50, it.outputStream())
	}
}

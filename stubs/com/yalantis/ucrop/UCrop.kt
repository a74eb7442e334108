/*
 * Stand-in for uCrop (com.yalantis:ucrop): the only version served here, 2.2.0, starts from the
 * old support-library Fragment and can't take an androidx one. It has just the members the app
 * calls and does the same work: UCropActivity crops the source image at the centre to the given
 * aspect ratio, writes it as JPEG to the destination and returns RESULT_OK with that Uri.
 */
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment

class UCrop private constructor(private val source: Uri, private val destination: Uri) {
    private var aspectRatio = 0F

    fun withAspectRatio(x: Float, y: Float): UCrop {
        aspectRatio = x / y
        return this
    }

    fun start(context: Context, fragment: Fragment) {
        val intent = Intent(context, UCropActivity::class.java)
            .putExtra(EXTRA_INPUT_URI, source)
            .putExtra(EXTRA_OUTPUT_URI, destination)
            .putExtra(EXTRA_ASPECT_RATIO, aspectRatio)
        fragment.startActivityForResult(intent, REQUEST_CROP)
    }

    companion object {
        const val REQUEST_CROP = 69
        const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        const val EXTRA_ASPECT_RATIO = "com.yalantis.ucrop.AspectRatio"

        @JvmStatic
        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)
    }
}

class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        val ratio = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO, 0F)
        val source = contentResolver.openInputStream(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)!!)
            .use { BitmapFactory.decodeStream(it) }
        var width = source.width
        var height = source.height
        if (ratio > 0 && width > height * ratio) width = (height * ratio).toInt()
        else if (ratio > 0) height = (width / ratio).toInt()
        val cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
        contentResolver.openOutputStream(output)!!.use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        finish()
    }
}

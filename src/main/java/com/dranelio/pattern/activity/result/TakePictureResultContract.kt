package com.dranelio.pattern.activity.result

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Takes a picture into the given content [Uri] and reports whether it was saved. The camera app is
 * granted write access to the Uri, which a FileProvider Uri needs.
 */
class TakePictureResultContract : ActivityResultContracts.TakePicture() {

    override fun createIntent(context: Context, input: Uri): Intent =
        super.createIntent(context, input)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
}

package com.dranelio.pattern.extension

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The authority of the app's file provider, platform.content.PatternFileProvider.
 */
const val FILE_PROVIDER_AUTHORITY = "health.pattern.android.fileprovider"

/**
 * A content URI through which other apps may read this file. The file must lie in one of the
 * paths that res/xml/file_paths shares.
 */
fun File.toFileProviderUri(context: Context): Uri =
    FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, this)

package com.dranelio.pattern.platform.content

import androidx.core.content.FileProvider

import com.dranelio.pattern.R

/**
 This class is a subclass of androidx.core.content.FileProvider.
 This provider defines the directories that a shared file can be in, as declared in
 res/xml/file_paths.xml.
*/
class PatternFileProvider : FileProvider(R.xml.file_paths)

package com.dranelio.pattern.fragment

import okhttp3.ResponseBody

/**
 * Extension of [ResponseBody] that reads the whole body as a [String].
 */
suspend fun ResponseBody.groupMemberJson(): String = string()

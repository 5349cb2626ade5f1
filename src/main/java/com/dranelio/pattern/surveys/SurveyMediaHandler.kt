package com.dranelio.pattern.surveys

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.SurveyStore

import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.log.LogLevel

import java.io.ByteArrayInputStream

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.runBlocking

@Singleton
class SurveyMediaHandler @Inject constructor(
  private val patternService: PatternService,
  private val surveyStore: SurveyStore
) {
  fun handle(request: WebResourceRequest?): WebResourceResponse? {
    val requestUrl = request?.url ?: return null
    val scheme = requestUrl.scheme ?: return null
    val path = requestUrl.path ?: return null

    // Any other scheme returns null, so the caller handles that request itself.
    if (scheme != "survey-media-href") return null

    // runBlocking holds the calling thread until the store lookup and any network fetch finish.
    return runBlocking {
      // Serve locally stored media first, otherwise fetch it from the server.
      val surveyMedia = surveyStore.fetchSurveyMedia(path)
      if (surveyMedia != null) {
        return@runBlocking WebResourceResponse(
          surveyMedia.contentType,
          null,
          200,
          "OK",
          null,
          ByteArrayInputStream(surveyMedia.data)
        )
      }

      // Any failure to fetch is logged and gives null rather than an error response.
      val response = try {
        patternService.surveyMedia(href = path)
      } catch (t: Throwable) {
        defaultLogger?.log(this@SurveyMediaHandler, LogLevel.Error, "Could not fetch survey media", t)
        return@runBlocking null
      }

      // The server's status, message and headers are passed on as they are, except that an empty
      // message (as on HTTP/2), which the response rejects, becomes the status code. A missing
      // body leaves both the mime type and the data null.
      WebResourceResponse(
        /* mimeType = */ response.body()?.contentType()?.toString(),
        /* encoding = */ null,
        /* statusCode = */ response.code(),
        /* reasonPhase = */ response.message().ifBlank { response.code().toString() },
        /* responseHeaders = */ response.headers().toMap(),
        /* data = */ response.body()?.byteStream()
      )
    }
  }
}

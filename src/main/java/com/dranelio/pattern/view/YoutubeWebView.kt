/*
 * Hosts an embedded YouTube player page inside a WebView and passes the page's player callbacks
 * back to Kotlin. loadVideo fills a bundled HTML asset with the video id and loads it as base64
 * data. The page's script calls the "androidHandler" bridge. The bridge methods run on a WebView
 * background thread, so they post to the UI thread before updating playerState or playbackProgress
 * and firing onPlayerEvent. clearVideo blanks the page and resets both fields.
 */
package com.dranelio.pattern.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Base64
import android.view.MotionEvent
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.dranelio.pattern.extension.loadAssetFileAsString
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger

class YoutubeWebView : WebView {
    /**
     * Raw values are the integer codes passed to playerStateChanged; a code with no case here,
     * such as 4, maps to null and is dropped.
     */
    enum class PlayerState(private val rawValue: Int) {
        Unstarted(-1),
        Ended(0),
        Playing(1),
        Paused(2),
        Buffering(3),
        VideoCued(5);

        val isPlaying: Boolean get() = this == Playing

        companion object {
            /**
             * Linear search over all cases; returns null for any code not listed above.
             */
            fun fromRawValue(rawValue: Int): PlayerState? {
                return values().firstOrNull { state -> state.rawValue == rawValue }
            }
        }
    }

    /**
     * Delivered to onPlayerEvent on the UI thread, after the matching property has already been
     * updated.
     */
    sealed class PlayerEvent {
        object PlayerReady : PlayerEvent()
        data class PlayerStateChanged(val state: PlayerState): PlayerEvent()
        data class PlaybackProgressChanged(val progress: Int): PlayerEvent()
    }

    /**
     * Read only when the page reports ready, so it must be set before that point; changing it
     * later neither starts nor stops playback.
     */
    var autoPlay: Boolean = false
    /**
     * Changed only by posted bridge callbacks and by clearVideo.
     */
    var playerState = PlayerState.Unstarted
        private set

    var playbackProgress: Int = 0
        private set

    /**
     * Always invoked on the UI thread, because every bridge method posts before calling it.
     */
    var onPlayerEvent: ((event: PlayerEvent) -> Unit)? = null

    constructor(context: Context) : super(context) {
        settings.mediaPlaybackRequiresUserGesture = false
        settings.javaScriptEnabled = true
        webChromeClient = object:WebChromeClient(){}
        // The bridge is registered before any page is loaded; the name must match the object the
        // asset's script calls.
        addJavascriptInterface(PlayerStateEventInterface(), "androidHandler")

        // Returning true for move events consumes drags so the page never sees them, while taps
        // and other actions still reach the player.
        setOnTouchListener { _, motionEvent ->
            // Prevent forward and back swipe user interaction with iframe
            motionEvent.action == MotionEvent.ACTION_MOVE
        }
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        settings.mediaPlaybackRequiresUserGesture = false
        settings.javaScriptEnabled = true
        webChromeClient = object:WebChromeClient(){}
        addJavascriptInterface(PlayerStateEventInterface(), "androidHandler")

        setOnTouchListener { _, motionEvent ->
            // Prevent forward and back swipe user interaction with iframe
            motionEvent.action == MotionEvent.ACTION_MOVE
        }
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        settings.mediaPlaybackRequiresUserGesture = false
        settings.javaScriptEnabled = true
        webChromeClient = object:WebChromeClient(){}
        addJavascriptInterface(PlayerStateEventInterface(), "androidHandler")

        setOnTouchListener { _, motionEvent ->
            // Prevent forward and back swipe user interaction with iframe
            motionEvent.action == MotionEvent.ACTION_MOVE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadVideo(videoId: String) {
        // requireNotNull throws IllegalArgumentException if the asset cannot be read; every
        // "{{VIDEO_ID}}" occurrence is replaced with videoId as given.
        val html = requireNotNull(context.loadAssetFileAsString("YoutubeEmbeddedPlayer.html"))
            .replace("{{VIDEO_ID}}", videoId)

        // Base64 keeps characters such as '#' or '%' from being misread by loadData; toByteArray
        // encodes as UTF-8, matching the declared charset.
        val encodedHtml = Base64.encodeToString(html.toByteArray(), Base64.DEFAULT)
        loadData(encodedHtml, "text/html; charset=utf-8", "base64")
    }

    fun clearVideo() {
        // The blank page has no script, so no callback will reset state; the fields are reset here
        // directly instead.
        loadData("<html></html>", "text/html", "utf-8")
        playerState = PlayerState.Unstarted
        playbackProgress = 0
    }

    /**
     * An inner class so its callbacks can reach the view's fields and post to the view's UI
     * thread.
     */
    private inner class PlayerStateEventInterface {
        @JavascriptInterface
        fun playerReady(ready: String) {
            post {
                onPlayerEvent?.invoke(PlayerEvent.PlayerReady)
                if (autoPlay) {
                    // Start playing the video
                    loadUrl("javascript:player.playVideo()")
                }
            }
        }

        @JavascriptInterface
        fun playerStateChanged(stateRaw: Int) {
            // Unknown codes return early, with no log, no state change and no event.
            val state = PlayerState.fromRawValue(stateRaw) ?: return

            defaultLogger?.log(
                this@YoutubeWebView, LogLevel.Debug,
                "Player state changed to ${state.name} (${stateRaw})"
            )

            post {
                playerState = state
                onPlayerEvent?.invoke(PlayerEvent.PlayerStateChanged(state))
            }
        }

        @JavascriptInterface
        fun playbackProgressChanged(progress: Int) {
            // The progress value is stored and forwarded exactly as received, with no range check.
            post {
                playbackProgress = progress
                onPlayerEvent?.invoke(PlayerEvent.PlaybackProgressChanged(progress))
            }
        }
    }
}

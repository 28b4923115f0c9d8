/*
 * Plays the single URI passed as the intent's data, and shows a share button when an attached
 * Resource is shareable. The player exists only between onStart and onStop: onStop saves the
 * window, position and playWhenReady and then releases the player, and initializePlayer rebuilds
 * it and seeks back to the saved point. A disk cache is created on first use and kept across those
 * cycles until onDestroy releases it. Media is read through that cache, either via a content
 * resolver or over HTTP, as HLS or as a plain extractor stream.
 */
package com.pelneria.android.surge9.app.controller.util.media

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.pelneria.android.surge9.script.data.model.Resource
import com.drarerio.android.widget.StateImageView
import com.swissvbs.asco.reinforce.R

class VideoPlayerActivity : AppCompatActivity() {
    private var player: SimpleExoPlayer? = null
    /**
     * Starts true so the first start plays without user action. After that it holds the value
     * saved in onStop.
     */
    private var playWhenReady = true
    private var currentWindow = 0
    private var playbackPosition: Long = 0
    private var uri : Uri? = null
    private var cache: SimpleCache? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        // With no data URI, uri stays null and no share button is wired. initializePlayer then
        // creates a player but prepares nothing.
        intent?.data?.run {
            uri = this
            val resource = intent.getParcelableExtra<Resource>("resource")
            if (resource?.isShareable() == true){
                findViewById<StateImageView>(R.id.share).run {
                    visibility = View.VISIBLE
                    setOnClickListener(ShareClickListener(resource, this@VideoPlayerActivity))
                }
            }
        }
    }

    private fun initializePlayer() {
        if (player == null) {
            val renderersFactory = DefaultRenderersFactory(this)
            val trackSelector = DefaultTrackSelector()
            val loadControl = DefaultLoadControl()
            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl)

            findViewById<PlayerView>(R.id.playerView)?.player = player
            player?.playWhenReady = playWhenReady
            // A fresh activity seeks to window 0 at 0 ms. After onStop, playback resumes where the
            // released player stopped.
            player?.seekTo(currentWindow, playbackPosition)
        }

        uri?.run {
            // Produces DataSource instances through which media data is loaded.
            val userAgent = Util.getUserAgent(this@VideoPlayerActivity, "Sample Player")
            // The cache holds at most 10 * 1024 * 1024 = 10,485,760 bytes in cacheDir and evicts
            // the least recently used data. The same instance is reused on every restart until
            // onDestroy.
            val cache = this@VideoPlayerActivity.cache
                    ?: SimpleCache(cacheDir, LeastRecentlyUsedCacheEvictor(10 * 1024 * 1024L))
                            .also { this@VideoPlayerActivity.cache = it }
            val upstreamFactory =
                if (scheme == ContentResolver.SCHEME_CONTENT) {
                    DefaultDataSourceFactory(this@VideoPlayerActivity, userAgent)
                } else {
                    DefaultHttpDataSourceFactory(userAgent, null)
                }
            val cacheDataSourceFactory = CacheDataSourceFactory(cache, upstreamFactory)

            val mediaSource =
                if (lastPathSegment?.contains("m3u8") == true) {
                    // This is the MediaSource representing the media to be played.
                    HlsMediaSource.Factory(cacheDataSourceFactory)
                            .createMediaSource(this)
                } else {
                    ExtractorMediaSource.Factory(cacheDataSourceFactory)
                            .createMediaSource(this)
                }

            // Prepare the player with the source.
            player?.prepare(mediaSource, false, false)
        }
    }

    override fun onStart() {
        super.onStart()
        initializePlayer()
    }

    override fun onStop() {
        player?.apply {
            // These are read before release because the next initializePlayer needs them.
            playbackPosition = this.currentPosition
            currentWindow = this.currentWindowIndex
            this@VideoPlayerActivity.playWhenReady = this.playWhenReady
            release()
        }
        // Nulling the field makes initializePlayer's null check build a new player on the next
        // onStart.
        player = null
        super.onStop()
    }

    override fun onDestroy() {
        cache?.release()
        cache = null
        super.onDestroy()
    }

    companion object {
        fun createIntent(context: Context,
                         videoUrl: String,
                         resource: Resource? = null): Intent {
            return createIntentForUri(context, Uri.parse(videoUrl), resource)
        }
        fun createIntentForUri(context: Context,
                               videoUri: Uri,
                         resource: Resource?): Intent {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            // The URI travels as intent data, which onCreate reads. The resource extra is added
            // only when it is non-null, which matches the nullable read there.
            intent.data = videoUri
            resource?.run {
                intent.putExtra("resource", this)
            }
            return intent
        }
    }
}

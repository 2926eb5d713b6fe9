/*
 * Runs the media session for the injected ExoPlayer and mirrors playback to the widget. onCreate
 * builds the session, adds a listener and binds the equalizer to the player's audio session. The
 * listener turns track, play-state and metadata events into a broadcast to JDAWidgetProvider, and
 * onStartCommand turns the widget's intents back into player calls. onDestroy undoes the listener
 * and the session in reverse order.
 */
package com.ixtedor.music.service

import android.content.Intent
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import com.ixtedor.music.domain.audio.EqualizerManager
import com.ixtedor.music.domain.repository.MusicRepository
import com.ixtedor.music.widget.JDAWidgetProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The background media session on the app-wide ExoPlayer, which PlayerViewModel's controller
 * drives. It takes the widget's commands and tells the widget what is playing.
 */
@AndroidEntryPoint
class AudioService : Hilt_AudioService() {

    @Inject lateinit var player: ExoPlayer
    @Inject lateinit var musicRepository: MusicRepository
    @Inject lateinit var equalizerManager: EqualizerManager

    private var mediaSession: MediaSession? = null

    /**
     * One Player.Events batch can hold several events, so containsAny sends at most one widget
     * update per batch.
     */
    private val widgetUpdater = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            if (events.containsAny(Player.EVENT_MEDIA_ITEM_TRANSITION, Player.EVENT_IS_PLAYING_CHANGED, Player.EVENT_MEDIA_METADATA_CHANGED)) {
                updateWidget()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        mediaSession = MediaSession.Builder(this, player).build()
        player.addListener(widgetUpdater)
        equalizerManager.initialize(player.audioSessionId)
    }

    /**
     * Every controller gets the same session, or null once onDestroy has cleared it.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            // playWhenReady, not isPlaying: a song still buffering pauses too.
            JDAWidgetProvider.ACTION_PLAY_PAUSE -> if (player.playWhenReady) player.pause() else player.play()
            JDAWidgetProvider.ACTION_NEXT -> player.seekToNext()
            JDAWidgetProvider.ACTION_PREV -> player.seekToPrevious()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun updateWidget() {
        val metadata = player.mediaMetadata
        // Duration is negative (C.TIME_UNSET) while unknown, and the check below maps that to 0.
        // For example, 90000 ms into a 180000 ms track gives 50.
        val duration = player.duration
        // The widget's progress bar runs from 0 to 100.
        val progress = if (duration > 0) (player.currentPosition * 100 / duration).toInt() else 0
        // An explicit intent to the provider class, so only JDAWidgetProvider receives it. The
        // title, artist and cover extras are null when the metadata lacks them.
        sendBroadcast(Intent(this, JDAWidgetProvider::class.java).apply {
            action = JDAWidgetProvider.ACTION_UPDATE_WIDGET
            putExtra(JDAWidgetProvider.EXTRA_TITLE, metadata.title?.toString())
            putExtra(JDAWidgetProvider.EXTRA_ARTIST, metadata.artist?.toString())
            putExtra(JDAWidgetProvider.EXTRA_IS_PLAYING, player.isPlaying)
            putExtra(JDAWidgetProvider.EXTRA_COVER_URI, metadata.artworkUri?.toString())
            putExtra(JDAWidgetProvider.EXTRA_PROGRESS, progress)
        })
    }

    /**
     * Only the session goes: the player is the app's singleton and outlives the service.
     */
    override fun onDestroy() {
        // The listener goes first because the player stays alive and would otherwise keep calling
        // updateWidget on this destroyed service.
        player.removeListener(widgetUpdater)
        mediaSession?.release()
        mediaSession = null
        super.onDestroy()
    }
}

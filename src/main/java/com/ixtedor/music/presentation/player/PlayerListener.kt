/*
 * Turns Media3 player callbacks into PlayerViewModel state and keeps its listening-session
 * records. A session starts by setting sessionStartTime and lastRecordedSong, either when playback
 * starts or when a new song is resolved. It is closed by recordCurrentSession on pause, on each
 * real item transition and at the end of playback. A seek records the elapsed span straight
 * through statsRepository and restarts the timer. currentMediaId holds the last transitioned item,
 * so repeated reports of that item are skipped.
 */
package com.ixtedor.music.presentation.player

import android.util.Log
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.UnstableApi
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.DownloadStatus
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.util.NetworkErrorHandler
import com.ixtedor.music.util.UiError
import kotlinx.coroutines.launch

@UnstableApi
internal class PlayerListener(private val viewModel: PlayerViewModel) : Player.Listener {
    /**
     * Media id from the last transition that was handled, or null before the first one.
     */
    private var currentMediaId: String? = null

    /**
     * Every timeline change, whatever its reason, rebuilds the queue view.
     */
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        viewModel.updateQueue()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        viewModel._isPlaying.value = isPlaying

        if (isPlaying) {
            // Start recording session
            viewModel.sessionStartTime = System.currentTimeMillis()
            viewModel.lastRecordedSong = viewModel._currentSong.value
        } else {
            // Stop recording session
            viewModel.recordCurrentSession()
        }
    }

    override fun onVolumeChanged(volume: Float) {
        viewModel._volume.value = volume
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // The session's report of a playlist change the controller already applied repeats the
        // same item: that is not a new song (no lyrics reload, no second session).
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED && mediaItem?.mediaId == currentMediaId) return
        currentMediaId = mediaItem?.mediaId
        // Falls back to index 0 when no controller is attached.
        viewModel._currentMediaItemIndex.value = viewModel.mediaController?.currentMediaItemIndex ?: 0

        // Record session for previous song
        viewModel.recordCurrentSession()

        // Runs after the previous song's session has been recorded, so that record is made before
        // transition handling starts.
        viewModel.handleTrackTransition(reason)

        mediaItem?.let {
            // The category is read right away, before the repository lookup, so it is already set
            // when the async song load finishes.
            viewModel.lastRecordedSongCategory = it.mediaMetadata.extras?.getString("recommendation_category")
            viewModel.viewModelScope.launch {
                val song = viewModel.musicRepository.getSong(it.mediaId)
                if (song != null) {
                    viewModel._currentSong.value = song
                    viewModel.loadLyrics(song.id)
                    // Start recording for new song
                    viewModel.sessionStartTime = System.currentTimeMillis()
                    viewModel.lastRecordedSong = song
                } else {
                    val metadata = it.mediaMetadata
                    val fallbackSong = Song(
                        it.mediaId,
                        null,
                        metadata.title?.toString() ?: viewModel.context.getString(R.string.unknown_title),
                        metadata.artist?.toString() ?: viewModel.context.getString(R.string.unknown_artist),
                        0L,
                        "",
                        metadata.artworkUri?.toString(),
                        downloadStatus = DownloadStatus.PENDING
                    )
                    viewModel._currentSong.value = fallbackSong
                    viewModel._lyrics.value = null
                    // Start recording for new song
                    viewModel.sessionStartTime = System.currentTimeMillis()
                    viewModel.lastRecordedSong = fallbackSong
                }
            }
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_READY) {
            // Duration is only refreshed once the player is ready, and it is 0 when there is no
            // controller.
            viewModel._durationMs.value = viewModel.mediaController?.duration ?: 0L
        }
        if (state == Player.STATE_ENDED) {
            viewModel.recordCurrentSession()
        }
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        // Only seeks while a session is running count here. A sessionStartTime of 0 means no
        // session has started.
        if (reason != Player.DISCONTINUITY_REASON_SEEK || viewModel.sessionStartTime == 0L) return
        val duration = System.currentTimeMillis() - viewModel.sessionStartTime
        val song = viewModel.lastRecordedSong
        // For example, a seek 12 s into a session records 12000 ms, while a seek after 3 s records
        // nothing.
        if (duration >= 5000L && song != null) {
            viewModel.viewModelScope.launch {
                try {
                    viewModel.statsRepository.recordListeningSession(song.id, song.title, song.artist, duration)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The timer restarts even when the span was too short to record, so the time before a seek
        // is never counted later.
        viewModel.sessionStartTime = System.currentTimeMillis()
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        viewModel._shuffleModeEnabled.value = shuffleModeEnabled
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        viewModel._repeatMode.value = repeatMode
    }

    override fun onPlayerError(error: PlaybackException) {
        // Only a cause the network checker accepts becomes a network error. A null or other cause
        // becomes a playback error.
        viewModel._error.value = if (error.cause?.let { NetworkErrorHandler.isNetworkError(it) } == true) {
            UiError.Network()
        } else {
            UiError.Playback()
        }
        Log.e("PlayerViewModel", "Player Error: ${error.message}", error)
    }
}

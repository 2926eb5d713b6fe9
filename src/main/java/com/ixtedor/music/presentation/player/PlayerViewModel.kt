/*
 * Holds the player screen's state and drives playback through a MediaController bound to
 * AudioService, which connects asynchronously in init; every command reads mediaController first
 * and does nothing while it is null. The queue's order lives in the controller, and each item
 * carries a tag ("play_next", "manual", "auto" or anything else) that getQueueTag reads.
 * updateQueue rebuilds the exposed queue and counters from those tags and saves a snapshot through
 * QueueStateManager, and restoreQueue reads that snapshot back when the controller comes up empty.
 * Manual additions go right after the current item, and checkAndFillSmartQueue appends items from
 * generateSmartRecommendations only when no play-next or manual items wait ahead.
 * recordCurrentSession reports listening time since sessionStartTime to the stats repository and
 * the recommendation engine.
 */
package com.ixtedor.music.presentation.player

import android.content.ComponentName
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.ixtedor.music.data.local.entity.NotificationType
import com.ixtedor.music.domain.model.Lyrics
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.model.toMediaItem
import com.ixtedor.music.service.AudioService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Many dependencies and mutable flows are internal rather than private, so other code in the
 * module can write these flows directly; the UI is given only the read-only StateFlow views.
 */
@HiltViewModel
class PlayerViewModel @Inject constructor(
    @ApplicationContext internal val context: Context,
    internal val musicRepository: com.ixtedor.music.domain.repository.MusicRepository,
    internal val radioRepository: com.ixtedor.music.domain.repository.RadioRepository,
    private val userSessionManager: com.ixtedor.music.data.session.UserSessionManager,
    private val billingRepository: com.ixtedor.music.data.repository.billing.BillingRepository,
    private val lyricsUseCase: com.ixtedor.music.domain.usecase.LyricsUseCase,
    internal val snackbarManager: com.ixtedor.music.util.SnackbarManager,
    internal val statsRepository: com.ixtedor.music.data.repository.stats.StatsRepository,
    private val equalizerManager: com.ixtedor.music.domain.audio.EqualizerManager,
    private val queueStateManager: com.ixtedor.music.domain.queue.QueueStateManager,
    internal val smartRecommendationEngine: com.ixtedor.music.domain.queue.SmartRecommendationEngine,
    private val notificationRepository: com.ixtedor.music.domain.repository.NotificationRepository
) : ViewModel() {

    internal val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    internal val _currentPositionMs = MutableStateFlow(0L)
    val currentPositionMs: StateFlow<Long> = _currentPositionMs.asStateFlow()

    internal val _durationMs = MutableStateFlow(0L)
    val durationMs: StateFlow<Long> = _durationMs.asStateFlow()

    internal val _shuffleModeEnabled = MutableStateFlow(false)
    val shuffleModeEnabled: StateFlow<Boolean> = _shuffleModeEnabled.asStateFlow()

    /**
     * Starts as REPEAT_MODE_OFF and is overwritten with the controller's real mode once the
     * connection completes in init.
     */
    internal val _repeatMode = MutableStateFlow(androidx.media3.common.Player.REPEAT_MODE_OFF)
    val repeatMode: StateFlow<Int> = _repeatMode.asStateFlow()

    internal val _currentPosition = MutableStateFlow(0f)
    val currentPosition: StateFlow<Float> = _currentPosition.asStateFlow()

    internal val _currentSong = MutableStateFlow<Song?>(null)
    val currentSong: StateFlow<Song?> = _currentSong.asStateFlow()

    internal val _lyrics = MutableStateFlow<Lyrics?>(null)
    val lyrics: StateFlow<Lyrics?> = _lyrics.asStateFlow()

    internal val _volume = MutableStateFlow(1f)
    val volume: StateFlow<Float> = _volume.asStateFlow()

    internal val _playlists = MutableStateFlow<List<com.ixtedor.music.domain.model.Playlist>>(emptyList())
    val playlists: StateFlow<List<com.ixtedor.music.domain.model.Playlist>> = _playlists.asStateFlow()

    private val _showPremiumUpsell = MutableStateFlow(false)
    val showPremiumUpsell: StateFlow<Boolean> = _showPremiumUpsell.asStateFlow()

    internal val _error = MutableStateFlow<com.ixtedor.music.util.UiError?>(null)
    val error: StateFlow<com.ixtedor.music.util.UiError?> = _error.asStateFlow()

    private val _playbackQueue = MutableStateFlow<List<Song>>(emptyList())
    val playbackQueue: StateFlow<List<Song>> = _playbackQueue.asStateFlow()

    internal val _currentMediaItemIndex = MutableStateFlow(0)
    val currentMediaItemIndex: StateFlow<Int> = _currentMediaItemIndex.asStateFlow()

    /**
     * Number of "play_next" items after the current index, as counted by updateQueue and
     * handleTrackTransition; removeQueueItem and clearQueue adjust it directly.
     */
    internal val _playNextCount = MutableStateFlow(0)
    val playNextCount: StateFlow<Int> = _playNextCount.asStateFlow()

    /**
     * Number of "manual" items after the current index. Together with the play-next count it
     * decides whether recommendations may be added, because the fill only runs when both are zero.
     */
    internal val _manualQueueCount = MutableStateFlow(0)
    val manualQueueCount: StateFlow<Int> = _manualQueueCount.asStateFlow()

    /**
     * Eagerly started with an initial 0, so it holds a sum before any collector subscribes. For
     * example, 2 play-next items and 3 manual items give 5.
     */
    val totalManualCount: StateFlow<Int> = combine(_playNextCount, _manualQueueCount) { next, manual ->
        next + manual
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * Set to true when generateSmartRecommendations starts and back to false by playTrackList,
     * which replaces the whole queue.
     */
    private val _isSmartQueueActive = MutableStateFlow(false)
    val isSmartQueueActive: StateFlow<Boolean> = _isSmartQueueActive.asStateFlow()

    private val skipTimestamps = mutableListOf<Long>()

    /**
     * Has no replay or buffer, so an event emitted while nothing collects is dropped, and emit
     * suspends until the active collectors take it. triggerNavigateToPlayer emits from a coroutine
     * so that its caller never waits.
     */
    private val _navigateToPlayer = MutableSharedFlow<Pair<String, Boolean>>()
    val navigateToPlayer: SharedFlow<Pair<String, Boolean>> = _navigateToPlayer.asSharedFlow()

    /**
     * Holds the minutes passed to startSleepTimer. Null means no timer is set.
     */
    internal val _sleepTimerRemaining = MutableStateFlow<Long?>(null)
    val sleepTimerRemaining: StateFlow<Long?> = _sleepTimerRemaining.asStateFlow()
    private var sleepTimerJob: Job? = null

    /**
     * Passes the equalizer manager's own flow through unchanged, so this view model holds no copy
     * of it.
     */
    val isEqualizerActive: StateFlow<Boolean> = equalizerManager.isEnabled

    /**
     * With no timer running, this only resets the remaining value to null.
     */
    fun cancelSleepTimer() {
        sleepTimerJob?.cancel()
        sleepTimerJob = null
        _sleepTimerRemaining.value = null
    }

    fun startSleepTimer(minutes: Int) {
        // Cancels any earlier timer first, so two countdown jobs never run at once.
        cancelSleepTimer()
        _sleepTimerRemaining.value = minutes.toLong()
        
        val msg = context.getString(com.ixtedor.music.R.string.sleep_timer_set, minutes)
        snackbarManager.showMessage(msg)

        // The job runs in viewModelScope, so it is cancelled with the view model as well as by
        // cancelSleepTimer.
        sleepTimerJob = viewModelScope.launch { runSleepTimer(minutes) }
    }

    fun purchasePremium(activity: android.app.Activity) {
        viewModelScope.launch {
            billingRepository.launchBillingFlow(activity)
        }
        // Hides the upsell as soon as the billing flow is launched, without waiting for the
        // purchase result.
        _showPremiumUpsell.value = false
    }

    fun dismissUpsell() {
        _showPremiumUpsell.value = false
    }

    /**
     * Assigned once in init and passed to releaseFuture in onCleared.
     */
    private var controllerFuture: ListenableFuture<MediaController>? = null
    /**
     * recordCurrentSession reports nothing unless both this song and a nonzero sessionStartTime
     * are set, and it clears both after each report or discard.
     */
    internal var lastRecordedSong: Song? = null
    internal var lastRecordedSongCategory: String? = null
    internal var sessionStartTime: Long = 0
    /**
     * Additions made less than 5 minutes after the previous addition add to manualAdditionCount;
     * after a longer gap the count restarts at the new batch size. For example, 2 songs followed 4
     * minutes later by 3 songs gives 5, but a gap of 6 minutes gives 3. The window is measured
     * from the last addition, not the first.
     */
    private var lastManualAdditionTime: Long = 0
    private var manualAdditionCount: Int = 0
    /**
     * This is null until the asynchronous connection completes, and stays null if it failed, so
     * every caller must handle null.
     */
    internal val mediaController: MediaController?
        get() = controllerFuture?.takeIf { it.isDone }?.let { runCatching { it.get() }.getOrNull() }

    init {
        val sessionToken = SessionToken(context, ComponentName(context, AudioService::class.java))
        controllerFuture = MediaController.Builder(context, sessionToken).buildAsync()
        // directExecutor runs this listener on the thread that completes the future, with no extra
        // dispatch.
        controllerFuture?.addListener({
            // Restore queue if the controller is empty (Service was killed)
            if (mediaController?.mediaItemCount == 0) {
                restoreQueue()
            }

            // Registers PlayerListener with this view model, so later controller events can update
            // the flows above.
            mediaController?.addListener(PlayerListener(this))
            // Initialize known states
            val currentMediaController = mediaController
            if (currentMediaController != null) {
                _shuffleModeEnabled.value = currentMediaController.shuffleModeEnabled
                _repeatMode.value = currentMediaController.repeatMode
                _isPlaying.value = currentMediaController.isPlaying
                // updateQueue also saves a snapshot and may start a recommendation fill, so
                // connecting alone can append auto items.
                updateQueue() // Sync queue when controller connects
                
                // Fallback: nothing is loaded yet, so try restoring the saved queue
                if (currentMediaController.currentMediaItem == null) {
                    viewModelScope.launch {
                        restoreQueue()
                    }
                }
            }
        }, MoreExecutors.directExecutor())

        // Listen for completion and play stats
        viewModelScope.launch {
            // collectLatest handles only the newest playing state. On each switch to paused, the
            // session is recorded only if the position is under 10 seconds. For example, a pause
            // at 8 s records it and a pause at 45 s does not. The flow's initial false value also
            // arrives here; with no controller the position falls back to 0, and
            // recordCurrentSession returns early because no song is set.
            isPlaying.collectLatest { isPlaying ->
                if (!isPlaying) {
                    val pos = mediaController?.currentPosition ?: 0L
                    if (pos < 10_000L) {
                        recordCurrentSession()
                    }
                }
            }
        }

        // Whenever isPlaying changes, collectLatest cancels the running pollPlaybackPosition call
        // before starting a new one with the new value, so only one polling run is ever active.
        viewModelScope.launch { isPlaying.collectLatest { pollPlaybackPosition(it) } }

        viewModelScope.launch {
            // The playlists are collected for as long as viewModelScope lives.
            musicRepository.getAllPlaylists().collect(PlaylistsCollector(this@PlayerViewModel))
        }
    }

    /**
     * Emits the pair (songId, showQueue); the snackbar actions use it with showQueue = true.
     */
    fun triggerNavigateToPlayer(songId: String, showQueue: Boolean = false) {
        viewModelScope.launch {
            _navigateToPlayer.emit(songId to showQueue)
        }
    }

    fun togglePlayPause() {
        val mc = mediaController ?: return
        if (mc.isPlaying) mc.pause() else mc.play()
    }

    fun skipToNext() {
        mediaController?.seekToNext()
    }

    fun skipToPrevious() {
        mediaController?.seekToPrevious()
    }

    /**
     * position is a fraction of the duration. For example, 0.25 with a duration of 200000 ms seeks
     * to 50000 ms. Media3 reports an unknown duration as a negative value, which fails the check,
     * so no seek happens.
     */
    fun seekTo(position: Float) {
        val mc = mediaController ?: return
        val duration = mc.duration
        if (duration > 0) {
            mc.seekTo((position * duration).toLong())
        }
    }

    fun clearError() {
        _error.value = null
    }

    fun toggleShuffleMode() {
        val mc = mediaController ?: return
        mc.shuffleModeEnabled = !mc.shuffleModeEnabled
    }

    fun toggleRepeatMode() {
        val mc = mediaController ?: return
        // Cycles OFF → ALL → ONE → OFF. Any other value also returns to OFF.
        mc.repeatMode = when (mc.repeatMode) {
            androidx.media3.common.Player.REPEAT_MODE_OFF -> androidx.media3.common.Player.REPEAT_MODE_ALL
            androidx.media3.common.Player.REPEAT_MODE_ALL -> androidx.media3.common.Player.REPEAT_MODE_ONE
            else -> androidx.media3.common.Player.REPEAT_MODE_OFF
        }
    }

    fun setVolume(volume: Float) {
        // _volume is updated even when no controller exists, so the UI can show a volume that was
        // never applied.
        mediaController?.volume = volume
        _volume.value = volume
    }

    /**
     * These repository calls run without waiting for a result, and no error reaches _error or the
     * snackbar.
     */
    fun deleteSong(song: Song) {
        viewModelScope.launch {
            musicRepository.deleteSong(song)
        }
    }

    fun addSongToPlaylist(playlist: com.ixtedor.music.domain.model.Playlist, song: Song) {
        viewModelScope.launch {
            musicRepository.addSongToPlaylist(playlist.id, song.id)
        }
    }

    fun createPlaylist(name: String, song: Song?) {
        viewModelScope.launch {
            musicRepository.createPlaylist(name, song)
        }
    }

    /**
     * Prefers a String tag in localConfiguration and falls back to the "queue_tag" extra in the
     * metadata. It returns null when neither holds a String, and the counting code then treats the
     * item as untagged.
     */
    private fun getQueueTag(mediaItem: androidx.media3.common.MediaItem): String? {
        return (mediaItem.localConfiguration?.tag as? String)
            ?: mediaItem.mediaMetadata.extras?.getString("queue_tag")
    }

    fun playSong(url: String, title: String, artist: String, thumbnailUrl: String?) {
        // The song is published before the controller check, so the UI shows it even when no
        // controller exists to play it. The url serves as id and file path, and the duration is
        // left at 0.
        _currentSong.value = Song(
            id = url,
            playlistId = null,
            title = title,
            artist = artist,
            duration = 0L,
            filePath = url,
            thumbnailPath = thumbnailUrl,
            downloadStatus = com.ixtedor.music.domain.model.DownloadStatus.PENDING
        )

        val mc = mediaController ?: return
        val mediaItem = androidx.media3.common.MediaItem.Builder()
            .setUri(url)
            .setMediaId(url)
            .setMediaMetadata(
                androidx.media3.common.MediaMetadata.Builder()
                    .setTitle(title)
                    .setArtist(artist)
                    .setArtworkUri(thumbnailUrl?.let { android.net.Uri.parse(it) })
                    .build()
            )
            .build()
        // setMediaItem replaces the entire queue with this one untagged item, which counts as
        // neither play-next nor manual.
        mc.setMediaItem(mediaItem)
        mc.prepare()
        mc.play()
    }

    fun playNext(song: Song) {
        addSongsToNext(listOf(song))
    }

    fun addSongsToNext(songs: List<Song>) {
        if (songs.isEmpty()) return

        // The count is updated before the controller check, so songs are counted even when no
        // controller exists to receive them.
        val now = System.currentTimeMillis()
        if (now - lastManualAdditionTime < 5 * 60 * 1000) {
            manualAdditionCount += songs.size
        } else {
            manualAdditionCount = songs.size
        }
        lastManualAdditionTime = now

        val mc = mediaController ?: return
        val items = songs.map { it.toMediaItem(com.ixtedor.music.domain.model.QueueType.PLAY_NEXT) }
        val currentIndex = mc.currentMediaItemIndex
        // Items go directly after the current one, ahead of any earlier play-next or manual items,
        // so the latest batch plays first. For example, with current index 2 of 5 the items go in
        // at index 3. An empty queue reports index 0 and count 0, so 1 > 0 and the append branch
        // runs.
        val insertIndex = currentIndex + 1

        if (insertIndex <= mc.mediaItemCount) {
            mc.addMediaItems(insertIndex, items)
            
            // IDLE or ENDED means nothing is playing, so the player is prepared and started on the
            // new items, and the snackbar is skipped.
            val isActuallyStopped = mc.playbackState == androidx.media3.common.Player.STATE_IDLE || 
                                    mc.playbackState == androidx.media3.common.Player.STATE_ENDED
            
            if (isActuallyStopped) {
                mc.prepare()
                mc.play()
                return
            }

            val msg = context.getString(com.ixtedor.music.R.string.playing_next_added)
            snackbarManager.showMessage(msg, actionLabel = context.getString(com.ixtedor.music.R.string.open_queue)) {
                triggerNavigateToPlayer(songs.first().id, showQueue = true)
            }
        } else {
            mc.addMediaItems(items)
            val msg = context.getString(com.ixtedor.music.R.string.added_to_queue)
            snackbarManager.showMessage(msg, actionLabel = context.getString(com.ixtedor.music.R.string.open_queue)) {
                triggerNavigateToPlayer(songs.first().id, showQueue = true)
            }
        }
    }

    /**
     * Uses the same 5-minute counting window as addSongsToNext.
     */
    fun addToQueue(songs: List<Song>) {
        if (songs.isEmpty()) return

        val now = System.currentTimeMillis()
        if (now - lastManualAdditionTime < 5 * 60 * 1000) {
            manualAdditionCount += songs.size
        } else {
            manualAdditionCount = songs.size
        }
        lastManualAdditionTime = now

        val mc = mediaController ?: return

        val currentIndex = mc.currentMediaItemIndex
        var insertIndex = currentIndex + 1
        val mediaItemCount = mc.mediaItemCount

        // Scan for the end of the contiguous block of manually added items
        while (insertIndex < mediaItemCount) {
            val item = mc.getMediaItemAt(insertIndex)
            val tag = getQueueTag(item)
            if (tag == "play_next" || tag == "manual") {
                insertIndex++
            } else {
                break
            }
        }

        val items = songs.map { it.toMediaItem(com.ixtedor.music.domain.model.QueueType.MANUAL) }
        mc.addMediaItems(insertIndex, items)

        val msg = if (songs.size == 1) {
            context.getString(com.ixtedor.music.R.string.added_to_queue)
        } else {
            context.getString(com.ixtedor.music.R.string.songs_added_to_queue, songs.size)
        }
        snackbarManager.showMessage(msg, actionLabel = context.getString(com.ixtedor.music.R.string.open_queue)) {
            triggerNavigateToPlayer(songs.first().id, showQueue = true)
        }
    }

    /**
     * Replaces the whole queue and starts at startIndex from position 0. The items are built with
     * toMediaItem's default type, not play-next or manual.
     */
    fun playTrackList(songs: List<Song>, startIndex: Int, playWhenReady: Boolean = true) {
        val mc = mediaController ?: return
        val mediaItems = songs.map { it.toMediaItem() }
        
        mc.setMediaItems(mediaItems, startIndex, 0L)
        // The recommendations went with the old queue.
        _isSmartQueueActive.value = false
        mc.prepare()
        if (playWhenReady) {
            mc.play()
        } else {
            mc.pause()
        }

        // Sync current song locally for UI responsiveness
        if (startIndex in songs.indices) {
            _currentSong.value = songs[startIndex]
        }
    }

    /**
     * Reads the library once with first() and plays the whole library starting at the matching
     * song. An unknown id does nothing, and any exception is only printed.
     */
    fun playSongById(songId: String) {
        viewModelScope.launch {
            try {
                val allSongs = musicRepository.getAllSongs().first()
                val index = allSongs.indexOfFirst { it.id == songId }
                
                if (index != -1) {
                    playTrackList(allSongs, index)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun playPlaylistShuffled(songs: List<Song>) {
        // Plays a shuffled copy from its first item. The caller's list is not reordered.
        playTrackList(songs.shuffled(), 0)
        mediaController?.shuffleModeEnabled = false // Queue is already pre-shuffled
    }

    fun toggleFavorite() {
        // The song is captured before launching, so a track change while the coroutine waits does
        // not change which song toggleFavorite(song) acts on.
        val song = _currentSong.value ?: return
        viewModelScope.launch { toggleFavorite(song) }
    }

    internal fun loadLyrics(songId: String) {
        viewModelScope.launch {
            _lyrics.value = null // Reset while loading
            // A failure leaves the lyrics null, just as they are while loading, so the UI cannot
            // tell "still loading" from "none found".
            lyricsUseCase(songId).onSuccess {
                _lyrics.value = it
            }.onFailure {
                _lyrics.value = null
            }
        }
    }

    internal fun recordCurrentSession() {
        val song = lastRecordedSong ?: return
        if (sessionStartTime == 0L) return
    
        val now = System.currentTimeMillis()
        // elapsed is wall-clock time since sessionStartTime.
        val durationMs = now - sessionStartTime
    
        // Update Smart Recommendation Engine memory
        val categoryName = lastRecordedSongCategory
        // The engine hears only about sessions of at least 5 s whose category is known and whose
        // song has a positive duration. progress = elapsed / song duration. For a 200000 ms song,
        // 170000 ms gives 0.85 and counts as a complete play; 10000 ms gives 0.05 and, being under
        // 15 s, counts as a skip; 60000 ms gives 0.3 and reports neither.
        if (durationMs >= 5000L && categoryName != null && song.duration > 0) {
            val progress = durationMs.toFloat() / song.duration
            if (progress >= 0.8f) {
                smartRecommendationEngine.onCompletePlay(categoryName)
            } else if (durationMs < 15000L) {
                smartRecommendationEngine.onSkip(categoryName, progress, durationMs)
            }
        }
    
        // Sessions under 5 s are discarded: the state is reset and no stats are written.
        if (durationMs < 5000) {
            sessionStartTime = 0
            lastRecordedSong = null
            return
        }
    
        // The song was copied into a local, so the state can be reset below while this coroutine
        // is still pending. Failures are only printed.
        viewModelScope.launch {
            try {
                statsRepository.recordListeningSession(
                    songId = song.id,
                    songTitle = song.title,
                    artist = song.artist,
                    durationPlayed = durationMs
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    
        sessionStartTime = 0
        lastRecordedSong = null
    }

    override fun onCleared() {
        super.onCleared()
        recordCurrentSession()
        // releaseFuture releases the controller if it is connected, or cancels the pending
        // connection if it is not.
        controllerFuture?.let { MediaController.releaseFuture(it) }
    }

    /**
     * Rebuilds the display queue and both counters from the controller's items, then saves the
     * same state. Only items after the current index are counted. For example, with current index
     * 1 and tags [x, x, play_next, manual, auto], playNext is 1 and manual is 1. The Songs built
     * here carry only display fields: duration is 0 and the path is empty.
     */
    internal fun updateQueue() {
        val mc = mediaController ?: return
        val items = mutableListOf<Song>()
        var playNextCount = 0
        var manualCount = 0
 
        val currentIndex = mc.currentMediaItemIndex
        val totalItems = mc.mediaItemCount

        for (i in 0 until totalItems) {
            val mediaItem = mc.getMediaItemAt(i)
            val metadata = mediaItem.mediaMetadata
            
            if (i > currentIndex) {
                val category = getQueueTag(mediaItem)
                if (category == "play_next") playNextCount++
                else if (category == "manual") manualCount++
            }

            items.add(
                Song(
                    id = mediaItem.mediaId,
                    playlistId = null,
                    title = metadata.title?.toString() ?: context.getString(com.ixtedor.music.R.string.unknown_title),
                    artist = metadata.artist?.toString() ?: context.getString(com.ixtedor.music.R.string.unknown_artist),
                    duration = 0L,
                    filePath = "", // Not needed for display
                    thumbnailPath = metadata.artworkUri?.toString()
                )
            )
        }
        _playbackQueue.value = items
        _currentMediaItemIndex.value = mc.currentMediaItemIndex
        _playNextCount.value = playNextCount
        _manualQueueCount.value = manualCount
        
        // Persist the current queue state
        val snapshot = (0 until mc.mediaItemCount).map { i ->
            val item = mc.getMediaItemAt(i)
            val tag = getQueueTag(item)
            com.ixtedor.music.domain.queue.QueueStateManager.QueueItemData(item.mediaId, tag)
        }
        // The snapshot stores every item's id and tag, the current index and both counters.
        // restoreQueue reads these back.
        queueStateManager.saveQueue(snapshot, mc.currentMediaItemIndex, playNextCount, manualCount)

        // Check if we need to refill after any update
        checkAndFillSmartQueue()
    }

    fun playQueueIndex(index: Int) {
        val mc = mediaController ?: return
        // An out-of-range index is ignored. A valid one seeks to the item's start and plays.
        if (index in 0 until mc.mediaItemCount) {
            mc.seekTo(index, 0L)
            mc.play()
        }
    }

    /**
     * Does nothing when no snapshot exists, no controller exists or the snapshot is empty. Ids the
     * repository no longer knows are dropped, and a tag that is null or unknown is restored as
     * CONTEXT.
     */
    private fun restoreQueue() {
        viewModelScope.launch {
            val snapshot = queueStateManager.restoreQueue() ?: return@launch
            val mc = mediaController ?: return@launch
            
            if (snapshot.items.isEmpty()) return@launch

            // 1. Fetch all songs in the queue from the repository
            val songIds = snapshot.items.map { it.songId }
            val songs = musicRepository.getSongsByIds(songIds).first()
            val songMap = songs.associateBy { it.id }

            // 2. Map snapshot back to MediaItems, preserving order and tags
            val mediaItems = snapshot.items.mapNotNull { queueItem ->
                songMap[queueItem.songId]?.let { song ->
                    val type = when (queueItem.tag) {
                        "play_next" -> com.ixtedor.music.domain.model.QueueType.PLAY_NEXT
                        "manual" -> com.ixtedor.music.domain.model.QueueType.MANUAL
                        "auto" -> com.ixtedor.music.domain.model.QueueType.AUTO
                        else -> com.ixtedor.music.domain.model.QueueType.CONTEXT
                    }
                    song.toMediaItem(type)
                }
            }

            if (mediaItems.isNotEmpty()) {
                mc.setMediaItems(mediaItems)
                // The queue is prepared but left paused. Songs dropped before the saved index
                // move it down, and the counters are recounted from what was restored.
                mc.seekTo(snapshot.items.take(snapshot.currentIndex).count { it.songId in songMap }, 0L)
                mc.prepare()
                // Note: We don't auto-play on restore
                
                updateQueue()
            }
        }
    }

    /**
     * The counter is adjusted from the removed item's tag, floored at 0, without recounting the
     * rest of the queue.
     */
    fun removeQueueItem(index: Int) {
        val mc = mediaController ?: return
        if (index in 0 until mc.mediaItemCount) {
            val item = mc.getMediaItemAt(index)
            val tag = getQueueTag(item)
            mc.removeMediaItem(index)
            
            // Sync counters after removal
            if (tag == "play_next") _playNextCount.value = (_playNextCount.value - 1).coerceAtLeast(0)
            else if (tag == "manual") _manualQueueCount.value = (_manualQueueCount.value - 1).coerceAtLeast(0)
            
            if (_playNextCount.value == 0 && _manualQueueCount.value == 0) {
                checkAndFillSmartQueue()
            }
        }
    }

    /**
     * Does nothing, and shows no message, when both counters are 0.
     */
    fun clearQueue() {
        val mc = mediaController ?: return
        val currentIndex = mc.currentMediaItemIndex
        val prioritizedCount = _playNextCount.value + _manualQueueCount.value
        if (prioritizedCount > 0) {
            // Remove the prioritized items one by one
            for (i in 0 until prioritizedCount) {
                if (currentIndex + 1 < mc.mediaItemCount) {
                    mc.removeMediaItem(currentIndex + 1)
                }
            }
            _playNextCount.value = 0
            _manualQueueCount.value = 0
            checkAndFillSmartQueue()
            snackbarManager.showMessage(context.getString(com.ixtedor.music.R.string.queue_cleared))
        }
    }

    /**
     * fromIndex and toIndex count from the first item after the current one. The counters are not
     * changed here.
     */
    fun moveQueueItem(fromIndex: Int, toIndex: Int) {
        val mc = mediaController ?: return
        val currentIndex = mc.currentMediaItemIndex
        
        val prioritizedStart = currentIndex + 1
        // For example, with current index 4 and 2 play-next items, the prioritized range is 5..6
        // inclusive, and manual items start at 7.
        val prioritizedEnd = currentIndex + _playNextCount.value // manual items are after this end
        
        val actualFrom = prioritizedStart + fromIndex
        val actualTo = prioritizedStart + toIndex
        
        val maxAllowed = (_playNextCount.value + _manualQueueCount.value)
        
        val originIsPrioritized = actualFrom in prioritizedStart..prioritizedEnd
        val destIsPrioritized = actualTo in prioritizedStart..prioritizedEnd
        
        // Only allow reordering among the prioritized group
        if (fromIndex in 0 until maxAllowed && toIndex in 0 until maxAllowed) {
            val originTag = getQueueTag(mc.getMediaItemAt(actualFrom))
            
            // Don't allow moving Auto-Pilot items
            if (originTag == "auto") return

            mc.moveMediaItem(actualFrom, actualTo)

            // Persist the queue when an item crosses between the play-next and manual regions
            if (originIsPrioritized != destIsPrioritized) {
                viewModelScope.launch {
                    queueStateManager.saveQueue(
                        items = (0 until mc.mediaItemCount).map { mc.getMediaItemAt(it) }.map {
                            com.ixtedor.music.domain.queue.QueueStateManager.QueueItemData(it.mediaId, getQueueTag(it))
                        },
                        currentIndex = mc.currentMediaItemIndex,
                        playNextCount = _playNextCount.value,
                        manualCount = _manualQueueCount.value
                    )
                }
            }
        }
    }

    /**
     * Runs in a coroutine on the controller's current state, so it sees whatever index the
     * controller holds when the coroutine starts. When the current index is 0, nothing happens,
     * not even the fill check.
     */
    internal fun handleTrackTransition(reason: Int) {
        viewModelScope.launch {
            val mc = mediaController ?: return@launch
            val currentIndex = mc.currentMediaItemIndex
            if (currentIndex > 0) {
                // The item before the current one is the track that just finished
                val lastItem = mc.getMediaItemAt(currentIndex - 1)
                val category = getQueueTag(lastItem)

                // Consume play_next or manual if reason is AUTO or SEEK: the counts are those of
                // the items after the new current one, as updateQueue counts them, so a recount
                // that already ran is not taken off twice
                if (reason == androidx.media3.common.Player.MEDIA_ITEM_TRANSITION_REASON_AUTO ||
                    reason == androidx.media3.common.Player.MEDIA_ITEM_TRANSITION_REASON_SEEK) {
                    if (category == "play_next" || category == "manual") {
                        // For example, if index 4 is now current and items 5 and 6 are tagged
                        // play_next and manual, the counters become 1 and 1 rather than being
                        // decremented.
                        _playNextCount.value = (currentIndex + 1 until mc.mediaItemCount).count { getQueueTag(mc.getMediaItemAt(it)) == "play_next" }
                        _manualQueueCount.value = (currentIndex + 1 until mc.mediaItemCount).count { getQueueTag(mc.getMediaItemAt(it)) == "manual" }
                    }
                }

                // Refill when a seek lands on an auto-recommendation
                if (reason == androidx.media3.common.Player.MEDIA_ITEM_TRANSITION_REASON_SEEK) {
                    // The controller reports an index below its count whenever it holds items, so
                    // this is normally the item just landed on.
                    val nextSong = if (currentIndex < mc.mediaItemCount) {
                        mc.getMediaItemAt(currentIndex)
                    } else null
                    val nextTag = nextSong?.let { getQueueTag(it) }

                    // More than 3 items must remain from the current index to the end. The fill
                    // still exits early on its own if 3 auto items already lie ahead.
                    if (nextTag == "auto" && mc.mediaItemCount - currentIndex > 3) {
                        checkAndFillSmartQueue()
                    }
                }

                // Any transition that leaves no play-next or manual items ahead also asks for a
                // fill.
                if (_playNextCount.value == 0 && _manualQueueCount.value == 0) {
                    checkAndFillSmartQueue()
                }
            }
        }
    }

    // The running fill: a transition asks for one several times, and each ask would see the
    // recommendations of the others still missing
    private var smartFillJob: kotlinx.coroutines.Job? = null

    /**
     * Does nothing without a controller or while a fill job is active. The counters are read
     * inside the job, so they reflect the time it runs, not the time of the request.
     */
    private fun checkAndFillSmartQueue() {
        val mc = mediaController ?: return
        if (smartFillJob?.isActive == true) return
        
        smartFillJob = viewModelScope.launch {
            // Only fill if there are NO manual items waiting
            if (_playNextCount.value == 0 && _manualQueueCount.value == 0) {
                val index = mc.currentMediaItemIndex
                val totalItems = mc.mediaItemCount

                // Ensure there are at least 3 recommendation items ahead
                val autoItemsAhead = (index + 1 until totalItems).count {
                    getQueueTag(mc.getMediaItemAt(it)) == "auto"
                }

                if (autoItemsAhead < 3) {
                    generateSmartRecommendations()
                }
            }
        }
    }

    internal suspend fun generateSmartRecommendations() {
        try {
            _isSmartQueueActive.emit(true)
            val currentSong = _currentSong.value

            // More than 5 recent manual additions cut the limit from 10 to 3, so heavy manual
            // queueing gets fewer recommendations.
            val recentIds = manualAdditionCount
            // Only items from the current index onward are excluded, so songs already played
            // earlier in the queue can be recommended again.
            val currentQueue = _playbackQueue.value.drop(_currentMediaItemIndex.value)
            val existingIds = currentQueue.map { it.id }.toSet()

            val limit = if (recentIds > 5) 3 else 10
            // Missing "artist", "favorites" or "discovery" entries are treated as 0 below.
            val mixConfig = smartRecommendationEngine.getPoolComposition(limit)

            val artistPool = mutableListOf<Song>()
            val favoritesPool = mutableListOf<Song>()
            val discoveryPool = mutableListOf<Song>()

            // 1. ARTIST POOL
            if (currentSong != null) {
                // Up to 50 songs by the current artist are fetched. The current song, queued songs
                // and recently played songs are removed, and the rest are shuffled and cut to the
                // artist share.
                artistPool.addAll(musicRepository.getSongsByArtist(currentSong.artist, limit = 50).first()
                    .filter { it.id != currentSong.id && it.id !in existingIds && !smartRecommendationEngine.isRecentlyPlayed(it.id) }
                    .shuffled()
                    .take(mixConfig["artist"] ?: 0))
            }

            // 2. FAVORITES POOL
            favoritesPool.addAll(musicRepository.getFavoriteSongs().first()
                .filter { it.id !in existingIds && it.id != currentSong?.id && !smartRecommendationEngine.isRecentlyPlayed(it.id) }
                .shuffled()
                .take(mixConfig["favorites"] ?: 0))

            // 3. DISCOVERY POOL
            val allIds = musicRepository.getAllSongIds()
            val allSongsInDb = musicRepository.getSongsByIds(allIds).first()
            // Discovery leaves out favorites, so a song never enters both the favorites and
            // discovery pools from this step.
            val filteredDiscovery = allSongsInDb
                .filter { 
                    !it.isFavorite && it.id !in existingIds && it.id != currentSong?.id && 
                    !smartRecommendationEngine.isRecentlyPlayed(it.id) 
                }

            discoveryPool.addAll(filteredDiscovery.shuffled().take(mixConfig["discovery"] ?: 0))

            // Consolidate with tagging
            val itemsToAdd = mutableListOf<Pair<Song, String>>()
            artistPool.forEach { itemsToAdd.add(it to "artist") }
            favoritesPool.forEach { itemsToAdd.add(it to "favorites") }
            discoveryPool.forEach { itemsToAdd.add(it to "discovery") }

            // Only when all three pools are empty does it take up to 3 songs from the whole
            // library, tagged as discovery.
            if (itemsToAdd.isEmpty()) {
                val fallback = musicRepository.getAllSongs().first()
                    .filter { it.id !in existingIds && it.id != currentSong?.id && !smartRecommendationEngine.isRecentlyPlayed(it.id) }
                    .shuffled()
                    .take(3)
                fallback.forEach { itemsToAdd.add(it to "discovery") }
            }
            
            // The shuffle runs before distinctBy, so a song found in both the artist and favorites
            // pools keeps one of its categories at random.
            val finalSet = itemsToAdd.shuffled().distinctBy { it.first.id }

            if (finalSet.isNotEmpty()) {
                // Without a controller, it returns here with nothing added and _isSmartQueueActive
                // still true.
                val localMc = mediaController ?: return
                val mediaItems = finalSet.map {
                    val (song, category) = it
                    // Each song is marked as played when it is queued, not when it is heard, so
                    // later fills skip it.
                    smartRecommendationEngine.markAsPlayed(song.id)
                    song.toMediaItem(com.ixtedor.music.domain.model.QueueType.AUTO, category)
                }
                // Recommendations are appended at the end of the queue, after every existing item.
                localMc.addMediaItems(mediaItems)

                val hasDiscoveryItems = finalSet.any { it.second == "discovery" }
                if (hasDiscoveryItems) {
                    // One notification is inserted per fill that contains any discovery item.
                    notificationRepository.insertNotification(
                        title = context.getString(com.ixtedor.music.R.string.discovery_alert),
                        message = context.getString(com.ixtedor.music.R.string.discovery_msg),
                        type = NotificationType.DISCOVERY
                    )
                }
            }
        } catch (e: Exception) {
            // Errors are only logged, and _isSmartQueueActive stays true after a failure.
            android.util.Log.e("PlayerViewModel", "Error generating recommendations", e)
        }
    }
}

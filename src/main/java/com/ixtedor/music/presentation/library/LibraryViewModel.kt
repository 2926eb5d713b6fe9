/*
 * Backs the music library screen, turning domain use cases into flows the UI collects and
 * forwarding user actions to them. A shared search query drives the paged all-songs list, while
 * favorites, active downloads, playlists and counts come from their own use cases. Voice search
 * results arrive through one collector started in init. That collector keeps only states for the
 * source most recently started here and copies a successful transcript into the search query. Each
 * action launches in viewModelScope and usually reports its outcome through the snackbar manager.
 */
package com.ixtedor.music.presentation.library

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.service.VoiceSearchService
import com.ixtedor.music.domain.service.VoiceSearchSource
import com.ixtedor.music.domain.service.VoiceSearchState
import com.ixtedor.music.domain.usecase.CancelDownloadUseCase
import com.ixtedor.music.domain.usecase.DeleteSongUseCase
import com.ixtedor.music.domain.usecase.GetFavoriteSongCountUseCase
import com.ixtedor.music.domain.usecase.GetLibrarySongsUseCase
import com.ixtedor.music.domain.usecase.GetPlaylistsUseCase
import com.ixtedor.music.domain.usecase.GetSongCountUseCase
import com.ixtedor.music.domain.usecase.ManagePlaylistUseCase
import com.ixtedor.music.domain.usecase.ObserveActiveDownloadsUseCase
import com.ixtedor.music.domain.usecase.PlaylistContentUseCase
import com.ixtedor.music.domain.usecase.RetryDownloadUseCase
import com.ixtedor.music.domain.usecase.ToggleFavoriteUseCase
import com.ixtedor.music.util.SnackbarManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class LibraryViewModel @Inject constructor(
    private val getLibrarySongsUseCase: GetLibrarySongsUseCase,
    private val getPlaylistsUseCase: GetPlaylistsUseCase,
    private val playlistContentUseCase: PlaylistContentUseCase,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
    private val deleteSongUseCase: DeleteSongUseCase,
    private val managePlaylistUseCase: ManagePlaylistUseCase,
    private val observeActiveDownloadsUseCase: ObserveActiveDownloadsUseCase,
    private val cancelDownloadUseCase: CancelDownloadUseCase,
    private val retryDownloadUseCase: RetryDownloadUseCase,
    private val voiceSearchService: VoiceSearchService,
    private val getSongCountUseCase: GetSongCountUseCase,
    private val getFavoriteSongCountUseCase: GetFavoriteSongCountUseCase,
    private val snackbarManager: SnackbarManager
) : ViewModel() {

    /**
     * Starts empty and is written both by typing and by successful voice results. Each new value
     * makes flatMapLatest in allSongs drop the previous paging stream and query the use case
     * again.
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    // Centralized voice search state
    private val _voiceSearchState = MutableStateFlow<VoiceSearchState>(VoiceSearchState.Idle)
    /**
     * Mirrors the service state after source filtering, so the UI of this screen only sees
     * sessions started here.
     */
    val voiceSearchState = _voiceSearchState.asStateFlow()
    
    // Track active source
    private var activeSource: VoiceSearchSource? = null

    
    // All Songs Tab: reacts to search query changes
    val allSongs: Flow<PagingData<Song>> = _searchQuery
        .flatMapLatest { query ->
            getLibrarySongsUseCase.execute(query)
        }
        .cachedIn(viewModelScope)

    /**
     * Built once and never combined with the search query, so searching leaves this list
     * unchanged.
     */
    val favoriteSongs: Flow<PagingData<Song>> = getLibrarySongsUseCase.getFavorites()
        .cachedIn(viewModelScope)



    /**
     * WhileSubscribed(5000) keeps the upstream alive for five seconds after the last collector
     * leaves, so a brief gap such as a configuration change does not restart it. Collectors see
     * emptyList until the first emission.
     */
    val activeDownloads: StateFlow<List<Download>> = observeActiveDownloadsUseCase()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val playlists: StateFlow<List<Playlist>> = getPlaylistsUseCase()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Library Statistics
    val songCount: StateFlow<Int> = getSongCountUseCase()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)
    
    /**
     * Like songCount, this reads 0 until the use case first emits, so a zero on first display may
     * not be the real count.
     */
    val favoriteSongCount: StateFlow<Int> = getFavoriteSongCountUseCase()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    init {
        // Observe voice search state changes
        viewModelScope.launch {
            // The collector lives as long as viewModelScope. States with a null source always pass
            // the filter. Tagged states pass only when they match activeSource. For example, with
            // activeSource LIBRARY, a FAVORITES state is dropped. Before any start, activeSource
            // is null, so every tagged state is dropped.
            voiceSearchService.observeState().collect { state ->
                // Only accept state updates for our active source
                if (state.source != null && state.source != activeSource) return@collect // Ignore other clients

                Log.d("LibraryViewModel", "🔄 Voice state changed: $state")
                // Every accepted state replaces the exposed one, terminal states included, so the
                // UI leaves Listening as soon as the service does.
                _voiceSearchState.value = state
                
                // Update search query when we get a successful result
                if (state is VoiceSearchState.Success) {
                    Log.d("LibraryViewModel", "✅✅✅ SUCCESS STATE RECEIVED with text: '${state.text}'")
                    // The transcript goes into the single shared query whichever source started
                    // the session, so it filters allSongs even for a FAVORITES session.
                    onSearchQueryChanged(state.text)
                    Log.d("LibraryViewModel", "Search query updated to: '${_searchQuery.value}'")
                }
            }
        }
    }

    /**
     * MutableStateFlow ignores a value equal to the current one, so setting the same query again
     * does not restart paging.
     */
    fun onSearchQueryChanged(newQuery: String) {
        _searchQuery.value = newQuery
    }
    
    /**
     * Start voice search for a specific source.
     * Only one can be active at a time.
     */
    fun startVoiceSearch(isFavorites: Boolean) {
        val source = if (isFavorites) VoiceSearchSource.FAVORITES else VoiceSearchSource.LIBRARY
        
        Log.d("LibraryViewModel", "🎤 startVoiceSearch() called for $source")
        
        // Ensure we don't start if already listening
        val current = _voiceSearchState.value
        // Only Listening and Partial count as a running session. Idle, Success or any other state
        // allows a new start. The check reads the mirrored state, which changes only after the
        // service emits.
        if (current is VoiceSearchState.Listening || current is VoiceSearchState.Partial) {
            Log.w("LibraryViewModel", "⚠️ Voice search already active, ignoring request")
            return
        }
        // Set only for a session that starts, so an ignored request leaves the running session's
        // updates accepted.
        activeSource = source

        Log.d("LibraryViewModel", "Starting voice search service...")
        // The source is passed on so that states the service emits carry it back to the filter in
        // init.
        voiceSearchService.startListening(source)
    }

    /**
     * Explicitly stop the current voice search session.
     */
    fun stopVoiceSearch() {
        Log.d("LibraryViewModel", "🛑 stopVoiceSearch() called")
        // activeSource is not cleared here, so any later states tagged with the same source are
        // still accepted.
        voiceSearchService.stopListening()
    }
    
    // Actions

    fun toggleFavorite(song: Song) {
        viewModelScope.launch {
            // No result or error is reported to the user for this action.
            toggleFavoriteUseCase(song)
        }
    }

    fun deleteSong(song: Song) {
        viewModelScope.launch {
            try {
                // The success message appears only if the use case returns without throwing. Any
                // Exception shows the failure message instead.
                deleteSongUseCase(song)
                snackbarManager.showMessage("Song deleted")
            } catch (e: Exception) {
                snackbarManager.showMessage("Failed to delete song")
            }
        }
    }
    
    fun createPlaylist(name: String, initialSong: Song? = null) {
        viewModelScope.launch {
            try {
                // initialSong may be null, and it is passed to the use case unchanged.
                managePlaylistUseCase.createPlaylist(name, initialSong)
                snackbarManager.showMessage("Playlist created")
            } catch (e: Exception) {
                snackbarManager.showMessage("Failed to create playlist")
                e.printStackTrace()
            }
        }
    }
    
    fun addSongToPlaylist(playlist: Playlist, song: Song) {
        viewModelScope.launch {
            try {
                // Only the two ids are passed, so the use case works from ids rather than the full
                // objects.
                playlistContentUseCase.addSongToPlaylist(playlist.id, song.id)
                snackbarManager.showMessage("Added to playlist")
            } catch (e: Exception) {
                snackbarManager.showMessage("Failed to add to playlist")
                e.printStackTrace()
            }
        }
    }

    fun cancelDownload(downloadId: String) {
        viewModelScope.launch {
            try {
                // A failure is only printed to the stack trace. The user gets no snackbar either
                // way.
                cancelDownloadUseCase(downloadId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun retryDownload(downloadId: String) {
        viewModelScope.launch {
            // This use case reports failure through a returned Result rather than by throwing, so
            // onFailure is checked instead of a try block. Success shows no message.
            retryDownloadUseCase(downloadId).onFailure { snackbarManager.showMessage("Failed to retry download") }
        }
    }
}

/*
 * Drives a search screen. A text query passes through debounced suggestions into a search that
 * reads the cache first, falls back to the repository, and publishes its outcome as SearchUiState.
 * Voice results from the shared voice service are filtered to the SEARCH source and fed into the
 * same query-and-search path. Download, play and playlist actions hand off to the repositories and
 * report back by toast or through the error flow. Each new search or suggestion fetch cancels the
 * job started before it, through the two stored Job fields.
 */
package com.ixtedor.music.presentation.search

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.DownloadMetadata
import com.ixtedor.music.domain.model.DownloadPriority
import com.ixtedor.music.domain.model.DownloadRequest
import com.ixtedor.music.domain.model.DownloadType
import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.model.SearchResult
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.DownloadRepository
import com.ixtedor.music.domain.repository.MusicRepository
import com.ixtedor.music.domain.repository.SearchRepository
import com.ixtedor.music.domain.service.VoiceSearchService
import com.ixtedor.music.domain.service.VoiceSearchSource
import com.ixtedor.music.domain.service.VoiceSearchState
import com.ixtedor.music.util.NetworkErrorHandler
import com.ixtedor.music.util.SearchQueryCache
import com.ixtedor.music.util.UiError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Hilt supplies every dependency; application is kept to resolve string resources and to show
 * toasts without an Activity.
 */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val searchRepository: SearchRepository,
    private val downloadRepository: DownloadRepository,
    private val musicRepository: MusicRepository,
    private val voiceSearchService: VoiceSearchService,
    private val searchQueryCache: SearchQueryCache,
    private val application: Application
) : AndroidViewModel(application) {

    /**
     * Starts as Idle and changes only inside search(): first to Loading, then to Success or Error.
     */
    private val _uiState = MutableStateFlow<SearchUiState>(SearchUiState.Idle)
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    /**
     * Mirrors the voice service, but only for states whose source is SEARCH or null, so another
     * screen's session never shows here.
     */
    private val _voiceSearchState = MutableStateFlow<VoiceSearchState>(VoiceSearchState.Idle)
    val voiceSearchState: StateFlow<VoiceSearchState> = _voiceSearchState.asStateFlow()

    /**
     * Held so that a later call can cancel the coroutine started by the previous one.
     */
    private var searchJob: Job? = null
    private var suggestionJob: Job? = null

    /**
     * Written by onQueryChanged and selectSuggestion; search() reads its value at call time, not
     * when the user typed it.
     */
    private val _query = MutableStateFlow("")
    val query = _query.asStateFlow()

    // Unified error state
    private val _error = MutableStateFlow<UiError?>(null)
    /**
     * Only download failures set it, leaving uiState and any shown results untouched; clearError
     * resets it to null.
     */
    val error = _error.asStateFlow()

    private val _suggestions = MutableStateFlow<List<String>>(emptyList())
    val suggestions = _suggestions.asStateFlow()

    // Real-time download states from DownloadRepository
    val activeDownloads = downloadRepository.observeActiveDownloads()
        .map { items -> items.map { it.id }.toSet() }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptySet()
        )

    // Observe local library for downloaded songs
    val downloadedSongIds = musicRepository.getAllSongs()
        .map { songs -> songs.map { it.id }.toSet() }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptySet()
        )

    // Observe all playlists
    val playlists = musicRepository.getAllPlaylists()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    init {
        // Observe the unified voice search service state
        viewModelScope.launch {
            // This collector runs for as long as viewModelScope lives, so voice updates arrive
            // even when no screen is observing.
            voiceSearchService.observeState().collect { state ->
                // Ignore states that belong to another source; states without a source are always processed
                if (state.source != null && state.source != VoiceSearchSource.SEARCH) {
                    // Skipped states don't update _voiceSearchState, so the mirror keeps the last
                    // state that belonged to this screen.
                    return@collect
                }

                android.util.Log.d("SearchViewModel", "🔄 Voice state changed: $state")
                _voiceSearchState.value = state

                // onQueryChanged may start a suggestion fetch here, but search() cancels it at
                // once, so a voice query goes straight to results.
                if (state is VoiceSearchState.Success) {
                    android.util.Log.d("SearchViewModel", "✅✅✅ SUCCESS STATE RECEIVED with text: '${state.text}'")
                    onQueryChanged(state.text)
                    android.util.Log.d("SearchViewModel", "Query updated to: '${_query.value}'")
                    search()
                    android.util.Log.d("SearchViewModel", "Search triggered!")
                }
            }
        }
    }

    fun onQueryChanged(newQuery: String) {
        _query.value = newQuery
        // Triggers suggestions once the query has at least 2 characters
        if (newQuery.length >= 2) {
            // For example, "ab" schedules a fetch, while deleting back to "a" clears the list.
            fetchSuggestions(newQuery)
        } else {
            // With 0 or 1 characters, earlier suggestions, and a pending fetch, are cleared so
            // they don't linger for a query that no longer matches.
            suggestionJob?.cancel()
            _suggestions.value = emptyList()
        }
    }

    private fun fetchSuggestions(input: String) {
        suggestionJob?.cancel()
        suggestionJob = viewModelScope.launch {
            // Each call cancels the previous job, which restarts this wait; typing "a", "ab",
            // "abc" quickly therefore sends one request, for "abc".
            delay(300) // Debounce
            _suggestions.value = searchRepository.getSuggestions(input)
        }
    }

    /**
     * Sets _query directly rather than calling onQueryChanged, so picking a suggestion doesn't
     * start a new suggestion fetch.
     */
    fun selectSuggestion(suggestion: String) {
        _query.value = suggestion
        _suggestions.value = emptyList()
        search()
    }

    fun search() {
        val currentQuery = _query.value
        // A blank or whitespace-only query returns early and leaves the current uiState as it is.
        if (currentQuery.isBlank()) return

        searchJob?.cancel()
        // A pending suggestion fetch would bring its list back over the results.
        suggestionJob?.cancel()
        searchJob = viewModelScope.launch {
            // Loading is set even when the cache answers, so a cache hit passes through Loading
            // only for a moment.
            _uiState.value = SearchUiState.Loading
            _suggestions.value = emptyList()

            // Check cache first
            val cachedResults = searchQueryCache.get(currentQuery)
            // The lookup uses the exact query string; a hit returns early, so the repository is
            // never called for it.
            if (cachedResults != null) {
                android.util.Log.d("SearchViewModel", "Using cached results for: $currentQuery")
                _uiState.value = SearchUiState.Success(cachedResults)
                return@launch
            }

            // Only successful results are cached, so a query that failed is sent to the repository
            // again on the next search.
            searchRepository.search(currentQuery)
                .onSuccess {
                    // Cache the results
                    searchQueryCache.put(currentQuery, it)
                    _uiState.value = SearchUiState.Success(it)
                }
                .onFailure {
                    // A network failure becomes UiError.Network with no message; any other failure
                    // passes its message, or an empty string when the message is null.
                    val uiError = if (NetworkErrorHandler.isNetworkError(it)) {
                        UiError.Network()
                    } else {
                        UiError.Generic(messageArgs = listOf(it.message ?: ""))
                    }
                    _uiState.value = SearchUiState.Error(uiError)
                }
        }
    }

    fun startVoiceSearch() {
        android.util.Log.d("SearchViewModel", "🎤 startVoiceSearch() called")
        // Don't start if already listening or partial
        val currentState = _voiceSearchState.value
        // The check reads the local mirror, which ignores other sources, so a session started from
        // another screen doesn't block this call.
        if (currentState !is VoiceSearchState.Listening && currentState !is VoiceSearchState.Partial) {
            android.util.Log.d("SearchViewModel", "Starting voice search service...")
            voiceSearchService.startListening(VoiceSearchSource.SEARCH)
        } else {
            android.util.Log.w("SearchViewModel", "⚠️ Voice search already active, ignoring request")
        }
    }

    fun stopVoiceSearch() {
        android.util.Log.d("SearchViewModel", "🛑 stopVoiceSearch() called")
        // Called without a source, unlike startListening.
        voiceSearchService.stopListening()
    }

    fun downloadSong(result: SearchResult) {
        viewModelScope.launch {
            // The search result's id becomes the download id, the URL comes from sourceUrl, and
            // every download from here is SINGLE with HIGH priority.
            val request = DownloadRequest(
                id = result.id,
                url = result.sourceUrl,
                type = DownloadType.SINGLE,
                priority = DownloadPriority.HIGH,
                metadata = DownloadMetadata(
                    title = result.title,
                    artist = result.artist,
                    thumbnailUrl = result.thumbnailUrl,
                    duration = result.duration
                )
            )

            downloadRepository.enqueueDownload(request)
                .onSuccess {
                    showToast(application.getString(R.string.download_started, result.title))
                }
                .onFailure {
                    // Unlike search errors, a non-network failure here becomes UiError.Download
                    // and goes to _error, so the results list stays on screen.
                    val uiError = if (NetworkErrorHandler.isNetworkError(it)) {
                        UiError.Network()
                    } else {
                        UiError.Download(messageArgs = listOf(it.message ?: ""))
                    }
                    _error.value = uiError
                    android.util.Log.e("SearchViewModel", "Failed to enqueue download", it)
                }
        }
    }

    fun playSong(songId: String, onPlay: (Song) -> Unit) {
        viewModelScope.launch {
            // Only songs stored in the local library can be played
            val song = musicRepository.getSong(songId)
            if (song != null) {
                // onPlay runs inside the coroutine, after the repository lookup has finished.
                onPlay(song)
            } else {
                showToast("Error finding local song")
            }
        }
    }

    private fun showToast(message: String) {
        // Uses the application context with a short duration; all toasts in this class go through
        // here.
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show()
    }

    fun clearError() {
        _error.value = null
    }

    fun addSongToPlaylist(playlist: Playlist, song: Song) {
        viewModelScope.launch {
            // The toast only appears once the repository call returns, so a call that throws shows
            // no confirmation.
            musicRepository.addSongToPlaylist(playlist.id, song.id)
            showToast(application.getString(R.string.song_added_to_playlist))
        }
    }

    fun createPlaylist(name: String, song: Song?) {
        viewModelScope.launch {
            // song may be null; it is passed unchanged to the repository together with the
            // playlist name.
            musicRepository.createPlaylist(name, song)
            showToast(application.getString(R.string.playlist_created))
        }
    }
}

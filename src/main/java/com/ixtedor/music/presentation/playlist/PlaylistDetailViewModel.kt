package com.ixtedor.music.presentation.playlist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ixtedor.music.data.local.dao.DownloadDao
import com.ixtedor.music.data.local.entity.toDomain
import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.MusicRepository
import com.ixtedor.music.util.SnackbarManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel for the playlist detail screen.
 * Manages playlist specific operations and songs.
 */
@HiltViewModel
class PlaylistDetailViewModel @Inject constructor(
    private val musicRepository: MusicRepository,
    private val downloadDao: DownloadDao,
    private val snackbarManager: SnackbarManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Throws IllegalStateException while the ViewModel is built if the "playlistId" argument is
     * absent.
     */
    private val playlistId: String = checkNotNull(savedStateHandle["playlistId"])

    // Playlist flow
    val playlist: StateFlow<Playlist?> = musicRepository.getPlaylist(playlistId)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null
        )

    // Active downloads for this playlist
    val activeDownloads: StateFlow<List<Download>> = downloadDao.getActiveDownloads()
        .map { entities -> entities.map { it.toDomain() }.filter { it.request.metadata?.playlistId == playlistId } }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    // Targets for "add to another playlist"
    val playlists: StateFlow<List<Playlist>> = musicRepository.getAllPlaylists()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Search query
    private val _searchQuery = MutableStateFlow("")
    /**
     * Read-only view; the query changes only through onSearchQueryChanged.
     */
    val searchQuery: StateFlow<String> = _searchQuery

    // Songs in playlist (Paged with Search)
    val songs: Flow<PagingData<Song>> = _searchQuery
        .flatMapLatest { query ->
            if (query.isBlank()) {
                // flatMapLatest cancels the previous paging stream whenever the query changes, and
                // a query of only whitespace counts as blank, so it shows the full unfiltered
                // playlist.
                musicRepository.getSongsForPlaylistPaged(playlistId)
            } else {
                musicRepository.searchSongsInPlaylistPaged(playlistId, query)
            }
        }
        .cachedIn(viewModelScope)

    /**
     * Each change restarts paging from the first page; identical consecutive values are ignored by
     * MutableStateFlow.
     */
    fun onSearchQueryChanged(query: String) {
        _searchQuery.value = query
    }

    fun toggleFavorite(song: Song) {
        viewModelScope.launch {
            // The new value is the inverse of the flag on the song as passed in, so two taps
            // before the list refreshes both send the same value.
            musicRepository.toggleFavorite(song.id, !song.isFavorite)
        }
    }

    /**
     * Delete a song from the library.
     *
     * @param song The song to delete.
     */
    fun deleteSong(song: Song) {
        viewModelScope.launch {
            musicRepository.deleteSong(song)
            // The message appears only after deleteSong returns; if it throws, no snackbar is
            // shown.
            snackbarManager.showMessage("Song deleted")
        }
    }

    /**
     * Remove a song from the current playlist.
     *
     * @param song The song to remove.
     */
    fun removeFromPlaylist(song: Song) {
        viewModelScope.launch {
            musicRepository.removeSongFromPlaylist(playlistId, song.id)
            snackbarManager.showMessage("Removed from playlist")
        }
    }

    fun addSongToPlaylist(playlist: Playlist, song: Song) {
        viewModelScope.launch { musicRepository.addSongToPlaylist(playlist.id, song.id) }
    }

    fun createPlaylist(name: String, song: Song) {
        viewModelScope.launch { musicRepository.createPlaylist(name, song) }
    }

    /**
     * Rename the current playlist.
     *
     * @param newName The new name for the playlist.
     */
    fun renamePlaylist(newName: String) {
        viewModelScope.launch {
            musicRepository.renamePlaylist(playlistId, newName)
            snackbarManager.showMessage("Playlist renamed")
        }
    }

    /**
     * Delete the current playlist.
     *
     * @param deleteSongs If true, the songs in the playlist are deleted as well.
     */
    fun deletePlaylist(deleteSongs: Boolean) {
        viewModelScope.launch {
            musicRepository.deletePlaylist(playlistId, deleteSongs)
            snackbarManager.showMessage("Playlist deleted")
        }
    }
}

/*
 * Backs an artist detail screen: it reads the artist name from saved state and exposes that
 * artist's songs as paged data, narrowed by a search query, plus the list of all playlists. Each
 * query change flows from onSearchQueryChanged into songs, which rebuilds the filtered paging
 * stream. The action methods launch repository writes in viewModelScope and return nothing, so the
 * UI sees their results only through the repository's flows.
 */
package com.ixtedor.music.presentation.artist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.MusicRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ArtistDetailViewModel @Inject constructor(
    private val musicRepository: MusicRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    // Navigation has already decoded the route's percent-encoded argument.
    val artistName: String = savedStateHandle.get<String>("artistName") ?: ""

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Upstream collection stops 5 seconds after the last subscriber leaves, which survives brief
     * gaps such as rotation; readers get an empty list until the first emission.
     */
    val playlists: StateFlow<List<Playlist>> = musicRepository.getAllPlaylists()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    @OptIn(ExperimentalCoroutinesApi::class)
    val songs: Flow<PagingData<Song>> = searchQuery
        .flatMapLatest { query ->
            musicRepository.getAllSongsPaged().map { pagingData ->
                pagingData.filter { song ->
                    song.artist.equals(artistName, ignoreCase = true) && (
                            query.isBlank() ||
                                    song.title.contains(query, ignoreCase = true) ||
                                    song.artist.contains(query, ignoreCase = true)
                            )
                }
            }
        }
        .cachedIn(viewModelScope)

    fun onSearchQueryChanged(query: String) {
        _searchQuery.value = query
    }

    fun toggleFavorite(song: Song) {
        viewModelScope.launch {
            // The flag is flipped from the passed snapshot, so a stale song object is written back
            // with its old fields.
            musicRepository.updateSong(song.copy(isFavorite = !song.isFavorite))
        }
    }

    fun deleteSong(song: Song) {
        viewModelScope.launch {
            musicRepository.deleteSong(song)
        }
    }

    fun addSongToPlaylist(playlist: Playlist, song: Song) {
        viewModelScope.launch {
            musicRepository.addSongToPlaylist(playlist.id, song.id)
        }
    }

    fun createPlaylist(name: String, song: Song?) {
        viewModelScope.launch {
            musicRepository.createPlaylist(name, song)
        }
    }
}

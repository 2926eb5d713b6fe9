/*
 * Builds one cell of the paged song grid and wires its callbacks to playback, favorite toggling
 * and the shared selectedSong state. Clicking a song passes it along with the songs loaded so far.
 */
package com.ixtedor.music.presentation.playlist

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems

import com.ixtedor.music.domain.model.Song

/**
 * Grid cell for a song. Adding to a playlist stores the song in selectedSong.
 */
internal class SongGridItem(
    private val songs: LazyPagingItems<Song>,
    private val selectedSong: MutableState<Song?>,
    private val onSongClick: (Song, List<Song>) -> Unit,
    private val viewModel: PlaylistDetailViewModel
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Indexing LazyPagingItems can start loading a page, and it returns null for a placeholder
        // that is not loaded yet.
        val song = songs[index]
        // A null song draws nothing. Only the add action is remembered per selectedSong and song
        // pair, so the other actions are rebuilt on every recomposition.
        song?.let { currentSong ->
            SongItem(
                song = currentSong,
                onClick = SongClickAction(onSongClick, currentSong, songs),
                onLike = FavoriteToggleAction(viewModel, currentSong),
                onAddToPlaylist = remember(selectedSong, currentSong) { SelectSongAction(currentSong, selectedSong) }
            )
        }
    }
}

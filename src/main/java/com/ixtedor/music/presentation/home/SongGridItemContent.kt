/*
 * Builds the grid cell for one song by reading it at the given index and rendering a SongItem with
 * three callbacks: start playback along with the filtered list, toggle the favorite through the
 * view model, or store the song as selected.
 */
package com.ixtedor.music.presentation.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.library.SongItem

internal class SongGridItemContent(
    private val items: List<Song>,
    private val onSongClick: (Song, List<Song>) -> Unit,
    private val filteredSongsState: State<List<Song>>,
    private val selectedSongState: MutableState<Song?>,
    private val viewModel: HomeViewModel,
) {
    @Composable
    public operator fun invoke(
        item: LazyGridItemScope,
        index: Int,
    ) {
        val song = this.items.get(index)
        // The click hands over the current filtered list so playback can queue it.
        val onClick = { this.onSongClick.invoke(song, this.filteredSongsState.value) }
        val onFavoriteClick = { this.viewModel.toggleFavorite(song) }
        val onMoreClick = { this.selectedSongState.value = song }
        SongItem(song, onClick = onClick, onFavoriteClick = onFavoriteClick, onOptionsClick = onMoreClick)
    }
}

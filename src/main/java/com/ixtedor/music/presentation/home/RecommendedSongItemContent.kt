/*
 * Renders one recommended song's grid cell as a SongItem: clicks go to onSongClick with the
 * current filteredSongs, the favorite action toggles it through viewModel, and the options action
 * stores it in selectedSong.
 */
package com.ixtedor.music.presentation.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.library.SongItem

private class RecommendedSongItemContent(
    private val items: List<Song>,
    private val onSongClick: (Song, List<Song>) -> Unit,
    private val filteredSongs: State<List<Song>>,
    private val selectedSong: MutableState<Song?>,
    private val viewModel: HomeViewModel
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val song = items[index]
        // filteredSongs is read inside the lambda, so a click passes the list current at click
        // time, not at composition.
        val clickHandler = remember(onSongClick, song, filteredSongs) {
            {
                onSongClick(song, filteredSongs.value)
                Unit
            }
        }
        // Not remembered, so each recomposition builds a new lambda.
        val longClickHandler = { viewModel.toggleFavorite(song); Unit }
        val onMoreClickHandler = remember(selectedSong, song) {
            fun() { selectedSong.value = song }
        }

        SongItem(
            song = song,
            onClick = clickHandler,
            onFavoriteClick = longClickHandler,
            onOptionsClick = onMoreClickHandler
        )
    }
}

/*
 * Renders one grid cell of paged songs as a SongItem, routing its clicks to the caller's callback,
 * the view model's favourite toggle, or a shared selected-song state.
 */
package com.ixtedor.music.presentation.artist

import com.ixtedor.music.domain.model.Song

internal class ArtistDetailScreenSongItem(
    private val songs: androidx.paging.compose.LazyPagingItems<Song>,
    private val selectedSong: androidx.compose.runtime.MutableState<Song?>,
    private val onSongClick: (Song, List<Song>) -> Unit,
    private val viewModel: com.ixtedor.music.presentation.artist.ArtistDetailViewModel
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.grid.LazyGridItemScope, index: Int) {
        // Indexing the paged list also tells Paging which position is in view, so nearby pages get
        // loaded.
        val song = songs[index]
        // A placeholder slot renders nothing until its song arrives.
        if (song != null) {
            com.ixtedor.music.presentation.library.SongItem(
                song = song,
                onClick = { onSongClick(song, songs.itemSnapshotList.items) },
                onFavoriteClick = { viewModel.toggleFavorite(song) },
                onOptionsClick = { selectedSong.value = song }
            )
        }
    }
}

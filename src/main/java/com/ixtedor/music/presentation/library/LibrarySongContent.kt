/*
 * Renders one library grid row for a paged song. It pairs the song with any active download that
 * has the same id and wires the row's actions: play with the loaded songs, toggle favorite, mark
 * the song as selected for options, and cancel that download.
 */
package com.ixtedor.music.presentation.library

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.model.Song

internal class LibrarySongContent(
    private val songs: LazyPagingItems<Song>,
    private val selectedSong: MutableState<Song?>,
    private val activeDownloads: State<List<Download>>,
    private val onSongClick: (Song, List<Song>) -> Unit,
    private val viewModel: LibraryViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // A paged slot is null while its page has not loaded, and then nothing is drawn for that
        // index.
        songs[index]?.let { song ->
            val downloadProgress = activeDownloads.value.firstOrNull { it.id == song.id }
            SongItem(
                song = song,
                downloadProgress = downloadProgress,
                onClick = LibrarySongPlayAction(songs, onSongClick, song),
                onFavoriteClick = LibrarySongFavoriteAction(viewModel, song),
                onOptionsClick = remember(selectedSong, song) { LibrarySongSelectAction(song, selectedSong) },
                onCancelDownload = LibraryDownloadProgressCancel(downloadProgress, viewModel),
            )
        }
    }
}

/*
 * Play handler that passes the clicked song to onSongClick. It also passes the songs loaded so
 * far, taken from the paging snapshot with unloaded slots left out.
 */
package com.ixtedor.music.presentation.library

import androidx.paging.compose.LazyPagingItems
import com.ixtedor.music.domain.model.Song

internal class LibrarySongPlayAction(
    private val songs: LazyPagingItems<Song>,
    private val onSongClick: (Song, List<Song>) -> Unit,
    private val song: Song,
) : () -> Unit {
    override fun invoke() = onSongClick(song, songs.itemSnapshotList.items)
}

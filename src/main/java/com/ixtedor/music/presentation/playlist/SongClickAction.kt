package com.ixtedor.music.presentation.playlist

import androidx.paging.compose.LazyPagingItems

import com.ixtedor.music.domain.model.Song

/** Plays the clicked song in the context of the full loaded playlist queue. */
internal class SongClickAction(
    private val onSongClick: (Song, List<Song>) -> Unit,
    private val song: Song,
    private val songs: LazyPagingItems<Song>
) : () -> Unit {
    override fun invoke() {
        // The queue holds only items loaded at click time; unloaded placeholders are dropped.
        onSongClick(song, songs.itemSnapshotList.items)
    }
}

package com.ixtedor.music.presentation.playlist

import androidx.paging.compose.LazyPagingItems

import com.ixtedor.music.domain.model.Song

/** Stable key resolving a song to its id for the recycling grid. */
internal class SongKey(
    private val songs: LazyPagingItems<Song>
) : (Int) -> Any {
    /**
     * A placeholder that is not loaded yet is keyed by its index instead.
     */
    override fun invoke(index: Int): Any = songs[index]?.id ?: index
}

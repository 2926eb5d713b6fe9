/*
 * Grid key for a paged song: its id once the song is loaded, otherwise the slot index.
 */
package com.ixtedor.music.presentation.library

import androidx.paging.compose.LazyPagingItems
import com.ixtedor.music.domain.model.Song

internal class LibrarySongKey(
    private val songs: LazyPagingItems<Song>,
) : (Int) -> Any {
    override fun invoke(index: Int) = songs[index]?.id ?: index
}

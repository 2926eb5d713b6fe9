/*
 * Keys each grid slot by its song id, falling back to the index while the item is still a
 * placeholder.
 */
package com.ixtedor.music.presentation.artist

import com.ixtedor.music.domain.model.Song

internal class ArtistDetailScreenSongId(
    private val songs: androidx.paging.compose.LazyPagingItems<Song>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = songs[index]
        return item?.id ?: index
    }
}

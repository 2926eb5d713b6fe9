/*
 * Turns an index into the key the given function assigns to that playlist.
 */
package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.Playlist

class PlaylistsItemsKey(
    private val key: (Playlist) -> Any,
    private val items: List<Playlist>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

/*
 * Turns an index into whatever content type the given function assigns to that playlist.
 */
package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.Playlist

class PlaylistsItemsContentType(
    private val contentType: (Playlist) -> Any?,
    private val items: List<Playlist>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

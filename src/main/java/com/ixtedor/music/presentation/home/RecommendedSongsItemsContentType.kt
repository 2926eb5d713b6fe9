/*
 * Turns an index into whatever content type the given function assigns to that song.
 */
package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.Song

class RecommendedSongsItemsContentType(
    private val contentType: (Song) -> Any?,
    private val items: List<Song>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

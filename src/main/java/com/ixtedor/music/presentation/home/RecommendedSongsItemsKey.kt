/*
 * Turns an index into the key the given function assigns to that song.
 */
package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.Song

class RecommendedSongsItemsKey(
    private val key: (Song) -> Any,
    private val items: List<Song>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

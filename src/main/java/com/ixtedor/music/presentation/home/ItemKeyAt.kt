/*
 * Maps a grid index to a key by applying key to items[index].
 */
package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.Song

private class ItemKeyAt(
    private val key: (Song) -> Any,
    private val items: List<Song>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

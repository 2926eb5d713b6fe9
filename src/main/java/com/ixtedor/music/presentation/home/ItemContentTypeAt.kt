/*
 * Turns a per-song content-type lambda into an index lambda by reading items at that index.
 */
package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.Song

private class ItemContentTypeAt(
    private val contentType: (Song) -> Any?,
    private val items: List<Song>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

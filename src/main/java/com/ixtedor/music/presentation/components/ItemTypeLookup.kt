/*
 * Adapts a per-playlist content-type function into a lookup by list index.
 */
package com.ixtedor.music.presentation.components

import com.ixtedor.music.domain.model.Playlist

private class ItemTypeLookup(
    private val contentType: Function1<Playlist, Any?>,
    private val items: List<Playlist>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException.
        return contentType(items[index])
    }
}

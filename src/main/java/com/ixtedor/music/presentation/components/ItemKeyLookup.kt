/*
 * Adapts a per-playlist key function into a lookup by list index.
 */
package com.ixtedor.music.presentation.components

import com.ixtedor.music.domain.model.Playlist

private class ItemKeyLookup(
    private val key: Function1<Playlist, Any?>,
    private val items: List<Playlist>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException.
        return key(items[index])
    }
}

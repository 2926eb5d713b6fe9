/*
 * Turns an index into the key the given function assigns to that artist.
 */
package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.Artist

class ArtistsItemsKey(
    private val key: (Artist) -> Any,
    private val items: List<Artist>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

/*
 * Turns an index into whatever content type the given function assigns to that artist.
 */
package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.Artist

class ArtistsItemsContentType(
    private val contentType: (Artist) -> Any?,
    private val items: List<Artist>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

/*
 * Maps an artist to its name so it can be passed as a function value.
 */
package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.Artist

internal object ArtistName : (Artist) -> String {
    override fun invoke(artist: Artist): String = artist.name
}

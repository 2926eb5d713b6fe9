/*
 * Draws the artist card at one index; clicking it hands that artist's name, not an id, to the
 * callback.
 */
package com.ixtedor.music.presentation.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixtedor.music.domain.model.Artist
import com.ixtedor.music.presentation.components.ArtistCard

class ArtistsItemContent(
    private val items: List<Artist>,
    private val onArtistClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or List.get throws IndexOutOfBoundsException.
        val artist = items[index]
        ArtistCard(
            artist = artist,
            onClick = { onArtistClick(artist.name) }
        )
    }
}

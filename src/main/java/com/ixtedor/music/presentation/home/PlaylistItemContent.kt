/*
 * Draws the playlist card at one index; clicking it hands that playlist's id to the callback.
 */
package com.ixtedor.music.presentation.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.presentation.components.PlaylistCard

class PlaylistItemContent(
    private val items: List<Playlist>,
    private val onPlaylistClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // An index outside items makes List.get throw IndexOutOfBoundsException.
        val playlist = items[index]
        PlaylistCard(
            playlist = playlist,
            onClick = { onPlaylistClick(playlist.id) }
        )
    }
}

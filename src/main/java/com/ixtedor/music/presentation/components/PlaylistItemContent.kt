/*
 * Renders the playlist at a given index of a fixed list, wiring its click to the shared callback.
 */
package com.ixtedor.music.presentation.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixtedor.music.domain.model.Playlist

private class PlaylistItemContent(
    private val items: List<Playlist>,
    private val onPlaylistClick: (Playlist) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, or the list access throws.
        val playlist = items[index]
        // Keyed on both callback and playlist, so the remembered lambda is rebuilt only when
        // either changes; otherwise recompositions reuse the same instance.
        val onClick = remember(onPlaylistClick, playlist) { { onPlaylistClick(playlist) } }
        com.ixtedor.music.presentation.components.PlaylistItem(
            playlist,
            onClick
        )
    }
}

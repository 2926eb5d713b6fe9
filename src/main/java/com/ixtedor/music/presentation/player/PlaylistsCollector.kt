/*
 * Receives playlist lists and puts each one into the view model's playlists state, replacing the
 * previous list.
 */
package com.ixtedor.music.presentation.player

import androidx.media3.common.util.UnstableApi
import com.ixtedor.music.domain.model.Playlist
import kotlinx.coroutines.flow.FlowCollector

@UnstableApi
internal class PlaylistsCollector(private val viewModel: PlayerViewModel) : FlowCollector<List<Playlist>> {
    override suspend fun emit(value: List<Playlist>) {
        viewModel._playlists.value = value
    }
}

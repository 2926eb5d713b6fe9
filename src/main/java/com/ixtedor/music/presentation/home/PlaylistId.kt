/*
 * Maps a playlist to its id so it can be passed as a function value.
 */
package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.Playlist

internal object PlaylistId : (Playlist) -> String {
    override fun invoke(playlist: Playlist): String = playlist.id
}

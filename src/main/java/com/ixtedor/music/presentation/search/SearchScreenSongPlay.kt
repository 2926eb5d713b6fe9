package com.ixtedor.music.presentation.search

import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.player.PlayerViewModel

import kotlin.collections.listOf

/**
 * Plays a single song as a one-item track list.
 */
internal class SearchScreenSongPlay(
    private val playerViewModel: PlayerViewModel,
) : (Song) -> Unit {
    override fun invoke(song: Song) {
        // Index 0 starts playback at the list's only track.
        playerViewModel.playTrackList(listOf(song), 0)
    }
}

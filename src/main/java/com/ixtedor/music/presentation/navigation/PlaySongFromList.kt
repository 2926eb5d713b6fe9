package com.ixtedor.music.presentation.navigation

import com.ixtedor.music.presentation.player.PlayerViewModel

/** Plays the given list starting at the chosen song, if it is in the list. */
class PlaySongFromList(
    private val playerViewModel: PlayerViewModel,
) : (com.ixtedor.music.domain.model.Song, List<com.ixtedor.music.domain.model.Song>) -> Unit {
    override fun invoke(song: com.ixtedor.music.domain.model.Song, songs: List<com.ixtedor.music.domain.model.Song>) {
        // Matches by id, not by instance. With no match, indexOfFirst gives -1 and nothing plays.
        val trackIndex = songs.indexOfFirst { it.id == song.id }
        if (trackIndex != -1) playerViewModel.playTrackList(songs, trackIndex)
    }
}

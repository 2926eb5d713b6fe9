/*
 * Starts playback of a tapped song within the list it was shown in, finding its position by
 * matching ids.
 */
package com.ixtedor.music.presentation.navigation

import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.player.PlayerViewModel

internal class SongSelectHandler(
    private val playerViewModel: PlayerViewModel
) : (Song, List<Song>) -> Unit {
    override fun invoke(song: Song, songs: List<Song>) {
        val index = songs.indexOfFirst { it.id == song.id }
        // A song absent from the list gives index -1 and is ignored.
        if (index != -1) {
            playerViewModel.playTrackList(songs, index)
        }
    }
}

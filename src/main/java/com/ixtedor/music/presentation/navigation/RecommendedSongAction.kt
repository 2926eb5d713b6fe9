package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.player.PlayerViewModel

/**
 * Plays the clicked song of the all recommended screen within its list and opens the player.
 */
internal class RecommendedSongAction(
    private val playerViewModel: PlayerViewModel,
    private val navController: NavHostController
) : Function2<Song, List<Song>, Unit> {
    /**
     * Matches by id, so with duplicate ids the first match wins; a song absent from the list plays
     * nothing and stays here.
     */
    override fun invoke(song: Song, songs: List<Song>) {
        val index = songs.indexOfFirst { it.id == song.id }
        if (index != -1) {
            // The queue is set before navigating, so the player opens with this list already
            // loaded.
            playerViewModel.playTrackList(songs, index)
            navController.navigate(Screen.Player.createRoute(song.id))
        }
    }
}

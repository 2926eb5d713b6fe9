package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.player.PlayerViewModel

/**
 * Plays all songs of the all recent screen from the first one and opens the player.
 */
internal class AllRecentPlayAllAction(
    private val playerViewModel: PlayerViewModel,
    private val navController: NavHostController
) : Function1<List<Song>, Unit> {
    /**
     * Expects a non-empty list: songs[0] throws on an empty one, after playTrackList has already
     * run.
     */
    override fun invoke(songs: List<Song>) {
        playerViewModel.playTrackList(songs, 0)
        navController.navigate(Screen.Player.createRoute(songs[0].id))
    }
}

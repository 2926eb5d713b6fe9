package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.player.PlayerViewModel
import kotlin.collections.firstOrNull

/**
 * Plays the songs of the all recommended screen shuffled and opens the player.
 */
internal class RecommendedShuffleAction(
    private val playerViewModel: PlayerViewModel,
    private val navController: NavHostController
) : Function1<List<Song>, Unit> {
    /**
     * The player route gets the first song of the list as passed in, not the shuffled order;
     * firstOrNull keeps an empty list from throwing.
     */
    override fun invoke(songs: List<Song>) {
        playerViewModel.playPlaylistShuffled(songs)
        navController.navigate(Screen.Player.createRoute(songs.firstOrNull()?.id ?: ""))
    }
}

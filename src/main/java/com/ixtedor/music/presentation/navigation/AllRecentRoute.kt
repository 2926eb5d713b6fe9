/*
 * Renders the all-recent screen and gives each callback its own action object. The song, play-all
 * and shuffle actions start playback on the view model, then open the player. The back and
 * equalizer actions only navigate.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.home.AllRecentScreen
import com.ixtedor.music.presentation.player.PlayerViewModel

/**
 * Route for all recent screen.
 */
@Composable
internal fun AllRecentRoute(
    playerViewModel: PlayerViewModel,
    navController: NavHostController,
) {
    // The same playerViewModel instance goes to the screen and to every playback action.
    AllRecentScreen(
        onBackClick = AllRecentBackAction(navController),
        onSongClick = AllRecentSongAction(playerViewModel, navController),
        onPlayAllClick = AllRecentPlayAllAction(playerViewModel, navController),
        onShuffleClick = AllRecentShuffleAction(playerViewModel, navController),
        onEqualizerClick = AllRecentEqualizerAction(navController),
        playerViewModel = playerViewModel,
    )
}

/*
 * Renders the all-recommended screen with each callback handed to an action object. The song,
 * play-all and shuffle actions start playback on the view model before navigating to the player.
 * The back and equalizer actions only navigate.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.home.AllRecommendedScreen
import com.ixtedor.music.presentation.player.PlayerViewModel

/**
 * Route for all recommended screen.
 */
@Composable
internal fun RecommendedRoute(
    playerViewModel: PlayerViewModel,
    navController: NavHostController,
) {
    // If the clicked song is not in the given list, the song action does nothing.
    AllRecommendedScreen(
        onBackClick = RecommendedBackAction(navController),
        onSongClick = RecommendedSongAction(playerViewModel, navController),
        onPlayAllClick = RecommendedPlayAllAction(playerViewModel, navController),
        onShuffleClick = RecommendedShuffleAction(playerViewModel, navController),
        onEqualizerClick = RecommendedEqualizerAction(navController),
        playerViewModel = playerViewModel,
    )
}

package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.player.PlayerScreen
import com.ixtedor.music.presentation.player.PlayerViewModel

// Dependencies captured by the player destination's content.
internal class PlayerDestination(
    val playerViewModel: PlayerViewModel,
    val navController: NavHostController,
)

/**
 * songId is null when the entry has no arguments; showQueue falls back to false in that case.
 */
@Composable
internal operator fun PlayerDestination.invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    PlayerScreen(
        viewModel = playerViewModel,
        songId = backStackEntry.arguments?.getString("songId"),
        showQueue = backStackEntry.arguments?.getBoolean("showQueue") ?: false,
        onNavigateBack = { navController.popBackStack() },
        onNavigateToUpNext = {
            navController.navigate(Screen.NowPlaying.route) {
                // launchSingleTop stops a second NowPlaying entry from being pushed when
                // NowPlaying is already on top.
                launchSingleTop = true
            }
        },
    )
}

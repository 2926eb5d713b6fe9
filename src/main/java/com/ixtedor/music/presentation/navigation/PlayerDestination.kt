/*
 * Connects the player route to PlayerScreen, passing it the shared PlayerViewModel and the song id
 * and queue flag read from the back stack entry's arguments. Back pops this entry. Up-next
 * navigates to the player route again with showQueue set, reusing the same song id.
 */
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

@Composable
internal operator fun PlayerDestination.invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    /**
     * With no argument bundle, songId is null and showQueue is false. Up-next turns a missing
     * songId into an empty string with orEmpty before it builds the route.
     */
    PlayerScreen(
        viewModel = playerViewModel,
        songId = backStackEntry.arguments?.getString("songId"),
        showQueue = backStackEntry.arguments?.getBoolean("showQueue") ?: false,
        onNavigateBack = { navController.popBackStack() },
        onNavigateToUpNext = {
            navController.navigate(Screen.Player.createRoute(backStackEntry.arguments?.getString("songId").orEmpty(), showQueue = true)) {
                // launchSingleTop stops a second player entry from being pushed when it is
                // already on top.
                launchSingleTop = true
            }
        },
    )
}

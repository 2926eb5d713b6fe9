package com.ixtedor.music.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.home.AllPlaylistsScreen

/**
 * Route for all playlists screen.
 */
@Composable
internal fun AllPlaylistsRoute(
    navController: NavHostController,
) {
    // Back pops one entry off the stack; any playlist click opens the fixed playlists route, which
    // takes no argument.
    AllPlaylistsScreen(
        onBackClick = { navController.popBackStack() },
        onPlaylistClick = { playlistId ->
            navController.navigate(Screen.Playlists.route)
        },
    )
}

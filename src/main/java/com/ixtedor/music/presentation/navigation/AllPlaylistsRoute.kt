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
    // Back pops one entry off the stack; a playlist click opens that playlist.
    AllPlaylistsScreen(
        onBackClick = { navController.popBackStack() },
        onPlaylistClick = { playlistId ->
            navController.navigate(Screen.PlaylistDetail.createRoute(playlistId))
        },
    )
}

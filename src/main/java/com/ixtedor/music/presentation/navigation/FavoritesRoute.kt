package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.library.LibraryScreen
import com.ixtedor.music.presentation.player.PlayerViewModel

internal class FavoritesRoute(
    private val playerViewModel: PlayerViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Differs from LibraryRoute in showing the favorites only and in the handler classes it
        // passes. SongSelectHandler ignores taps on songs absent from the list.
        LibraryScreen(
            playerViewModel = playerViewModel,
            showFavoritesOnly = true,
            onSongClick = SongSelectHandler(playerViewModel),
            onNavigateToSearch = NavigateToSearch(navController),
            onNavigateToEqualizer = NavigateToEqualizer(navController)
        )
    }
}

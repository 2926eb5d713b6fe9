package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.library.LibraryScreen
import com.ixtedor.music.presentation.player.PlayerViewModel

internal class LibraryRoute(
    private val playerViewModel: PlayerViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // All songs here, unlike FavoritesRoute, which shows the favorites. The song,
        // search and equalizer callbacks are new instances on every composition of this
        // destination.
        LibraryScreen(
            playerViewModel = playerViewModel,
            showFavoritesOnly = false,
            onSongClick = SongSelectHandler(playerViewModel),
            onNavigateToSearch = NavigateToSearch(navController),
            onNavigateToEqualizer = LibraryNavigateToEqualizer(navController)
        )
    }
}

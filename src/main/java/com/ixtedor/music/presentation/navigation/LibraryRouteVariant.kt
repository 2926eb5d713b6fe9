package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.library.LibraryScreen
import com.ixtedor.music.presentation.player.PlayerViewModel

internal class LibraryRouteVariant(
    private val playerViewModel: PlayerViewModel,
    private val navController: NavHostController
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Differs from LibraryRoute in starting with radio mode on and in the handler classes it
        // passes. SongSelectHandler ignores taps on songs absent from the list.
        LibraryScreen(
            playerViewModel = playerViewModel,
            isRadioModeDefaultInput = true,
            onSongClick = SongSelectHandler(playerViewModel),
            onSearchClick = NavigateToSearch(navController),
            onEqualizerClick = NavigateToEqualizer(navController)
        )
    }
}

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
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Radio mode starts off here, unlike LibraryRouteVariant, which passes true. The song,
        // search and equalizer callbacks are new instances on every composition of this
        // destination.
        LibraryScreen(
            playerViewModel = playerViewModel,
            isRadioModeDefaultInput = false,
            onSongClick = LibrarySongSelectHandler(playerViewModel),
            onSearchClick = LibraryPrimaryAction(navController),
            onEqualizerClick = LibraryNavigateToEqualizer(navController)
        )
    }
}

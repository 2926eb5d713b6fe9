/*
 * Renders the radio search destination. Its back action pops the stack, and selecting a station
 * starts playback and opens the player for that station.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.presentation.radio.RadioSearchScreen

internal class RadioSearchRoute(
    val navController: NavHostController,
    val playerViewModel: PlayerViewModel
)

@Composable
internal operator fun RadioSearchRoute.invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    /**
     * Both handlers are built anew on each composition. The scope and entry arguments go unused.
     */
    RadioSearchScreen(
        onNavigateBack = RadioSearchBack(navController),
        onStationSelected = RadioStationSelectHandler(playerViewModel, navController)
    )
}

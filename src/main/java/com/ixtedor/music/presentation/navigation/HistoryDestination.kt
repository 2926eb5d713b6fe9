package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.history.HistoryScreen
import com.ixtedor.music.presentation.player.PlayerViewModel

// Dependencies captured by the history destination's content.
internal class HistoryDestination(
    val navController: NavHostController,
    val playerViewModel: PlayerViewModel,
)

@Composable
internal operator fun HistoryDestination.invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    /**
     * Back pops this entry and returns to whichever screen opened it; an entry plays its song in
     * the app's player.
     */
    HistoryScreen(
        onNavigateBack = { navController.popBackStack() },
        onPlaySong = playerViewModel::playSongById,
    )
}

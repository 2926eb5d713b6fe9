package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.history.HistoryScreen

// Dependencies captured by the history destination's content.
internal class HistoryDestination(
    val navController: NavHostController,
)

@Composable
internal operator fun HistoryDestination.invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    /**
     * History offers only a back action, which pops this entry and returns to whichever screen
     * opened it.
     */
    HistoryScreen(
        onNavigateBack = { navController.popBackStack() },
    )
}

package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavGraph.Companion.findStartDestination

/**
 * Navigates to the given screen, popping up to the start destination with its state saved and
 * restoring state unless the target is the start destination.
 */
internal class TabNavigationAction(
    private val navController: NavHostController
) : (Screen?) -> Unit {
    override fun invoke(targetScreen: Screen?) {
        // A null target does nothing.
        if (targetScreen == null) return
        val startDestRoute = navController.graph.findStartDestination().route
        navController.navigate(targetScreen.route) {
            popUpTo(navController.graph.findStartDestination().id) {
                saveState = true
            }
            // Reselecting the current screen reuses it instead of pushing a duplicate.
            launchSingleTop = true
            // Saved state is restored for every destination except the start destination.
            if (targetScreen.route != startDestRoute) {
                restoreState = true
            }
        }
    }
}

/*
 * Builds the navigation options for switching tabs. It pops back to the graph's start destination
 * and saves that stack's state, and it avoids stacking a second copy of the target. It restores
 * saved state unless the target is the start route.
 */
package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavGraph.Companion.findStartDestination

internal class TabNavOptions(
    private val navController: NavHostController,
    private val screen: Screen,
    private val startRoute: String?
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptions: NavOptionsBuilder) {
        navOptions.popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        navOptions.launchSingleTop = true
        // When screen.route equals startRoute, restoreState keeps its default.
        if (screen.route != startRoute) {
            navOptions.restoreState = true
        }
    }
}

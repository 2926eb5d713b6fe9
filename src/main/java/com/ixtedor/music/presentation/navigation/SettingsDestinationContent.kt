/*
 * Renders the settings destination, routing SettingsScreen's back, logout and debug actions
 * through the held NavHostController.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.settings.SettingsScreen

// Dependencies captured by the settings destination's content.
internal class SettingsDestinationContent(
    val navController: NavHostController,
)

/**
 * Settings destination — delegates to [SettingsScreen] and wires navigation actions.
 */
@Composable
internal operator fun SettingsDestinationContent.invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    /**
     * Back pops the stack, while logout and debug each push a fixed route. The scope and back
     * stack entry parameters go unused.
     */
    SettingsScreen(
        onBackClick = { navController.popBackStack() },
        onLogout = { navController.navigate(Screen.Login.route) },
        onDebugClick = { navController.navigate(Screen.Debug.route) },
    )
}

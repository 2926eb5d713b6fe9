package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.settings.SettingsScreen

/**
 * Settings destination — delegates to [SettingsScreen] and wires navigation actions.
 */
internal class SettingsDestinationContent(
    private val navController: NavHostController,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // Logout navigates without popUpTo, so settings and the entries beneath it stay on the
        // back stack under the login route.
        SettingsScreen(
            onBackClick = { navController.popBackStack() },
            onLogout = { navController.navigate(Screen.Login.route) },
            onDebugClick = { navController.navigate(Screen.Debug.route) },
        )
    }
}

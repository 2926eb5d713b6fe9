/*
 * Connects the profile route to ProfileScreen, turning each of its callbacks into a navigate call
 * on the shared controller. Settings, notifications and history are pushed on top of the profile
 * entry.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.profile.ProfileScreen

// Dependencies captured by the profile destination's content.
internal class ProfileDestination(
    val navController: NavHostController,
)

@Composable
internal operator fun ProfileDestination.invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    ProfileScreen(
        onNavigateToSettings = { navController.navigate(Screen.Settings.route) },
        onNavigateToNotifications = { navController.navigate(Screen.Notifications.route) },
        onNavigateToHistory = { navController.navigate(Screen.History.route) },
        onNavigateToLogin = {
            navController.navigate(Screen.Login.route) {
                // Entries above Home are popped before Login is pushed. Because inclusive is
                // false, Home stays on the stack beneath Login.
                popUpTo(Screen.Home.route) { inclusive = false }
            }
        },
    )
}

package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.notifications.NotificationsScreen

/**
 * Notifications destination — delegates to [NotificationsScreen] and handles back navigation.
 */
internal class NotificationsDestinationContent(
    private val navController: NavHostController,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // Back pops one entry. The Boolean from popBackStack is discarded, so back does nothing
        // when no entry can be popped.
        NotificationsScreen(
            onBackClick = { navController.popBackStack() },
        )
    }
}

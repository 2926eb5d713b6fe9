package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.notifications.NotificationsScreen

// Dependencies captured by the notifications destination's content.
internal class NotificationsDestinationContent(
    val navController: NavHostController,
)

/**
 * Notifications destination — delegates to [NotificationsScreen] and handles back navigation.
 */
@Composable
internal operator fun NotificationsDestinationContent.invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    // Back pops one entry. The Boolean from popBackStack is discarded, so back does nothing
    // when no entry can be popped.
    NotificationsScreen(
        onBackClick = { navController.popBackStack() },
    )
}

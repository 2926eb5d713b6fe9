/*
 * Wraps DebugScreen as a destination whose only callback pops the back stack.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.debug.DebugScreen

/**
 * Debug screen content. Navigating back pops the back stack.
 */
class DebugContent(
    private val navController: NavHostController,
) {
    /**
     * The parameters match a Navigation Compose destination's content lambda, so an instance can
     * be passed directly as that content.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The Boolean from popBackStack, which is false when nothing was popped, is discarded.
        DebugScreen(onNavigateBack = { navController.popBackStack() })
    }
}

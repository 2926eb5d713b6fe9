/*
 * Wraps ForgotPasswordScreen as a destination whose only action returns to the previous entry.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.auth.ForgotPasswordScreen

/**
 * Forgot password screen content.
 */
class ForgotPasswordContent(
    private val navController: NavHostController,
) {
    /**
     * The parameters mirror a Navigation Compose destination's content, letting the instance stand
     * in as that content.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The Boolean from popBackStack is ignored, so a failed pop goes unnoticed.
        ForgotPasswordScreen(onNavigateBack = { navController.popBackStack() })
    }
}

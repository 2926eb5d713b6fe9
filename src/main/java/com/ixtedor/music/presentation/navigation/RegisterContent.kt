package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.auth.RegisterScreen

/**
 * Register screen content. Navigates back, or to Home on successful registration,
 * clearing Login from the back stack.
 */
class RegisterContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        RegisterScreen(
            onNavigateBack = { navController.popBackStack() },
            onRegisterSuccess = {
                navController.navigate(Screen.Home.route) {
                    // Pops every entry above Login and Login itself, so Back from Home cannot
                    // reach Login.
                    popUpTo(Screen.Login.route) { inclusive = true }
                }
            },
        )
    }
}

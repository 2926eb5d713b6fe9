/*
 * Shows the login screen and turns each of its callbacks into a navigation step. Forgot-password
 * and register reuse action objects built from the same controller. Continuing as guest and
 * successful sign-in follow one path: in a coroutine on the given scope, they mark onboarding
 * completed and then open Home with the whole back stack cleared. Back leads to language
 * selection.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.data.preferences.OnboardingPreferences
import com.ixtedor.music.presentation.auth.LoginScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoginDestination(
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val onboardingPreferences: OnboardingPreferences
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        LoginScreen(
            onNavigateToForgotPassword = NavigateToForgotPassword(navController),
            onNavigateToRegister = NavigateToRegister(navController),
            onContinueGuest = { scope.launch {
                // Completion is recorded before the navigate call in the same coroutine, so it
                // comes before the move to Home.
                onboardingPreferences.setOnboardingCompleted(true)
                navController.navigate(Screen.Home.route) {
                    // Clears the whole back stack, Login and LanguageSelection with it, so Back from
                    // Home cannot reach them (a second popUpTo would replace the first).
                    popUpTo(navController.graph.id) { inclusive = true }
                }
            }},
            onNavigateBack = { navController.navigate(Screen.LanguageSelection.route) { popUpTo(Screen.Login.route) { inclusive = true } } },
            onSignInSuccess = { scope.launch {
                onboardingPreferences.setOnboardingCompleted(true)
                navController.navigate(Screen.Home.route) {
                    popUpTo(navController.graph.id) { inclusive = true }
                }
            }}
        )
    }
}

/*
 * Callback that navigates to the forgot-password route, placing it on top of the current back
 * stack.
 */
package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController

internal class NavigateToForgotPassword(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.ForgotPassword.route)
    }
}

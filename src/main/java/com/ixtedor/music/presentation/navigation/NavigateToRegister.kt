/*
 * Callback that navigates to the register route, placing it on top of the back stack.
 */
package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController

internal class NavigateToRegister(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Register.route)
    }
}

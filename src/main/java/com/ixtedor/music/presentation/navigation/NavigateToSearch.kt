package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController

/** Navigates to the Search screen. */
internal class NavigateToSearch(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Each call pushes a new Search entry because launchSingleTop is not set.
        // Pushes search without popping, so back returns to the calling screen.
        navController.navigate(Screen.Search.route)
    }
}

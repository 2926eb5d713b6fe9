package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController

internal class NavigateToSearch(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        // Pushes search without popping, so back returns to the calling screen.
        navController.navigate(Screen.Search.route)
    }
}

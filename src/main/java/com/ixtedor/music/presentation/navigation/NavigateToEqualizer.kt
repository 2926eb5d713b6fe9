/*
 * Callback that pushes the equalizer route onto the controller's back stack, the same as
 * LibraryNavigateToEqualizer.
 */
package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController

internal class NavigateToEqualizer(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Equalizer.route)
    }
}

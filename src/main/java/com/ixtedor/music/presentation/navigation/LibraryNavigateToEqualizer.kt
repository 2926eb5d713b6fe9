/*
 * Library-screen callback that pushes the equalizer route onto the held controller's back stack.
 */
package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController

internal class LibraryNavigateToEqualizer(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Equalizer.route)
    }
}

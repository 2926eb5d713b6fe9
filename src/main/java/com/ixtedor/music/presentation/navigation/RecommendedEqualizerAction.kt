package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController

/**
 * Opens the equalizer from the all recommended screen.
 */
internal class RecommendedEqualizerAction(private val navController: NavHostController) :
    Function0<Unit> {
    /**
     * Pushes the equalizer on top, so back returns to this screen.
     */
    override fun invoke() {
        navController.navigate(Screen.Equalizer.route)
    }
}

package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController

/**
 * No NavOptions are given, so each call pushes another Equalizer entry.
 */
internal class NavigateToEqualizer(private val navController: NavHostController) : () -> Unit {
    override fun invoke() { navController.navigate(Screen.Equalizer.route) }
}

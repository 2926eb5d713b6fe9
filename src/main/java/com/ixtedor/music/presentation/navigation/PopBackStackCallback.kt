/*
 * Implements () -> Unit so a back action can be passed as a plain function value.
 */
package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController

/**
 * Pops the navigation back stack.
 */
internal class PopBackStackCallback(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

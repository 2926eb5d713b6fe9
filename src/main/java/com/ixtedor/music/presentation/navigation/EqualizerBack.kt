/*
 * Callable back action that pops the top destination off the given controller's back stack.
 */
package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController

internal class EqualizerBack(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

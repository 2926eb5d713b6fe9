/*
 * Exposes back-stack popping as a no-argument callback, discarding whether anything was popped.
 */
package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController

internal class PopBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() { navController.popBackStack() }
}

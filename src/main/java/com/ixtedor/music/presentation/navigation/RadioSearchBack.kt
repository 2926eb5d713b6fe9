/*
 * Back action for radio search that pops the top destination off the stack.
 */
package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController

internal class RadioSearchBack(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

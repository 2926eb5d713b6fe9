package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController

/**
 * Back action for the all recent screen.
 */
internal class AllRecentBackAction(private val navController: NavHostController) :
    Function0<Unit> {
    /**
     * The Boolean from popBackStack is dropped, so a pop with nothing to pop has no effect here.
     */
    override fun invoke() {
        navController.popBackStack()
    }
}

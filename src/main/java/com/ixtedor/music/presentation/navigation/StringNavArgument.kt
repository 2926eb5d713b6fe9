package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Shared argument setup that declares a navigation argument as a string.
 * Stateless singleton, so one instance can configure every string route argument.
 */
internal object StringNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}

package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Shared argument setup that declares a navigation argument as a string.
 */
internal object StringNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
    }
}

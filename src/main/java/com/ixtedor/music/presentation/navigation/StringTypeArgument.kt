package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Navigation argument builder that declares a string argument.
 */
internal object StringTypeArgument : Function1<NavArgumentBuilder, Unit> {
    /**
     * Sets only the type, so the argument's value is parsed as a String.
     */
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}

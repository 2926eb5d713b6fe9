/*
 * Configures a navigation argument as a boolean that defaults to false when omitted.
 */
package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object BoolArgumentBuilder : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.BoolType
        builder.defaultValue = false
    }
}

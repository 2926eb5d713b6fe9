/*
 * Renders the equalizer destination and gives the screen a back action bound to this route's
 * controller. The scope and entry arguments go unused.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.equalizer.EqualizerScreen

internal class EqualizerRoute(
    val navController: NavHostController
)

@Composable
internal operator fun EqualizerRoute.invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    EqualizerScreen(onNavigateBack = EqualizerBack(navController))
}

/*
 * Renders the search destination and passes the shared player view model to the screen. It holds
 * no navigation controller, and the scope and entry arguments go unused.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.presentation.search.SearchScreen

internal class SearchRoute(
    private val playerViewModel: PlayerViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SearchScreen(playerViewModel = playerViewModel)
    }
}

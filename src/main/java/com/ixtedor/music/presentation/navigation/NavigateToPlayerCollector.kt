/*
 * Navigates to the player screen for each pair from a flow, whose first value is the song id and
 * whose second is the offline flag.
 */
package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

internal class NavigateToPlayerCollector(
    private val navController: NavHostController
) : FlowCollector<Pair<String, Boolean>> {
    override suspend fun emit(value: Pair<String, Boolean>) {
        val (songId, isOffline) = value
        navController.navigate(Screen.Player.createRoute(songId, isOffline))
    }
}

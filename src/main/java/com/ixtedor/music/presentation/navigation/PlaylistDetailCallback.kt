/*
 * Implements (String) -> Unit so an instance can be passed wherever a playlist-id click handler is
 * expected.
 */
package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController

/**
 * Navigates to the playlist detail destination unconditionally.
 */
internal class PlaylistDetailCallback(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(playlistId: String) {
        navController.navigate(Screen.PlaylistDetail.createRoute(playlistId))
    }
}

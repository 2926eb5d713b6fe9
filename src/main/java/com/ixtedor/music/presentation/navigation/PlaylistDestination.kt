/*
 * Connects the playlist detail route to PlaylistDetailScreen, turning its play callbacks into
 * PlayerViewModel calls and its navigation callbacks into pushes of the player or equalizer route.
 * The animation scope and back stack entry go unused.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.presentation.playlist.PlaylistDetailScreen

// Dependencies captured by the playlist detail destination's content.
internal class PlaylistDestination(
    val playerViewModel: PlayerViewModel,
    val navController: NavHostController,
)

@Composable
internal operator fun PlaylistDestination.invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    /**
     * onPlayList always starts at index 0. onPlayFrom starts at the first track whose id matches
     * the chosen song; for tracks a, b, c and song b, playback starts at index 1. A song not in
     * the list gives -1, and then nothing plays.
     */
    PlaylistDetailScreen(
        onNavigateBack = { navController.popBackStack() },
        onNavigateToPlayer = { navController.navigate(Screen.Player.route) },
        onPlayList = { tracks -> playerViewModel.playTrackList(tracks, 0) },
        onPlayShuffled = { tracks -> playerViewModel.playPlaylistShuffled(tracks) },
        onPlayFrom = { song, tracks ->
            val startIndex = tracks.indexOfFirst { it.id == song.id }
            if (startIndex != -1) playerViewModel.playTrackList(tracks, startIndex)
        },
        onOpenEqualizer = { navController.navigate(Screen.Equalizer.route) },
        playerViewModel = playerViewModel,
    )
}

/*
 * Renders the home destination by handing HomeScreen one lambda per user action, each of which
 * pushes a route onto the held NavHostController. The class keeps the window size class, player
 * view model and controller. Its composable invoke reads only those fields and ignores both of its
 * parameters.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.home.HomeScreen
import com.ixtedor.music.presentation.player.PlayerViewModel

/**
 * Home destination — delegates to [HomeScreen] and wires all navigation callbacks.
 */
internal class HomeDestinationContent(
    private val windowSizeClass: WindowSizeClass,
    private val playerViewModel: PlayerViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // Most callbacks push a fixed route or one built from a playlist id or an artist name, and
        // none of them pops the stack.
        HomeScreen(
            windowSizeClass = windowSizeClass,
            onPlaylistClick = { playlistId ->
                navController.navigate(Screen.PlaylistDetail.createRoute(playlistId))
            },
            onShowAllPlaylists = { navController.navigate(Screen.AllPlaylists.route) },
            onShowAllRecent = { navController.navigate(Screen.AllRecent.route) },
            onShowAllRecommended = { navController.navigate(Screen.AllRecommended.route) },
            onArtistClick = { artistName ->
                navController.navigate(Screen.ArtistSongs.createRoute(artistName))
            },
            onPlaySong = { track, allTracks ->
                val startIndex = allTracks.indexOfFirst { it.id == track.id }
                if (startIndex != -1) {
                    // The track list is queued before navigation, so the player route opens with
                    // that list already set. For example, tapping the third of five tracks passes
                    // index 2. If the track's id is absent from allTracks, indexOfFirst gives -1
                    // and neither playback nor navigation happens.
                    playerViewModel.playTrackList(allTracks, startIndex)
                    navController.navigate(Screen.Player.createRoute(track.id))
                }
            },
            onNavigateToSearch = { navController.navigate(Screen.Search.route) },
            onShowAllRadios = { navController.navigate(Screen.RadioSearch.route) },
            playerViewModel = playerViewModel,
            onNavigateToEqualizer = { navController.navigate(Screen.Equalizer.route) },
        )
    }
}

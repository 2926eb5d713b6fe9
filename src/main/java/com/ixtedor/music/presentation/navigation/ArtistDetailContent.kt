/*
 * Turns the artist detail screen into a navigation destination by wiring its callbacks to the
 * shared PlayerViewModel and NavHostController. Each play action hands a song list to the player
 * first, then pushes the Player route for the song meant to be playing.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.presentation.artist.ArtistDetailScreen
import com.ixtedor.music.presentation.player.PlayerViewModel

class ArtistDetailContent(
    private val navController: NavHostController,
    private val playerViewModel: PlayerViewModel,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        ArtistDetailScreen(
            onNavigateBack = { navController.popBackStack() },
            onPlayAll = { songs ->
                playerViewModel.playTrackList(songs, 0)
                val firstSongId = songs.firstOrNull()?.id ?: ""
                navController.navigate(Screen.Player.createRoute(firstSongId))
            },
            onShufflePlay = { songs ->
                playerViewModel.playPlaylistShuffled(songs)
                val firstSongId = songs.firstOrNull()?.id ?: ""
                navController.navigate(Screen.Player.createRoute(firstSongId))
            },
            onPlaySong = { song, songs ->
                val trackIndex = songs.indexOfFirst { it.id == song.id }
                if (trackIndex != -1) {
                    // Runs only when the tapped song is in the list. For example, a match at
                    // position 2 starts the queue at index 2, while a song not found (index -1)
                    // triggers neither playback nor navigation.
                    playerViewModel.playTrackList(songs, trackIndex)
                    // The route carries the tapped song's id, which matches the track just started
                    // above.
                    navController.navigate(Screen.Player.createRoute(song.id))
                }
            },
            onNavigateToEqualizer = { navController.navigate(Screen.Equalizer.route) },
            playerViewModel = playerViewModel,
        )
    }
}

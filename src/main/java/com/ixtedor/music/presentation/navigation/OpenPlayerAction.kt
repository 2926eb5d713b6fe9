package com.ixtedor.music.presentation.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.ixtedor.music.domain.model.Song

/** Opens the player screen for the current song, which must not be null. */
internal class OpenPlayerAction(
    private val navController: NavHostController,
    private val currentSong: State<Song?>
) : () -> Unit {
    /**
     * Throws NullPointerException when no song is current, so call only while one is set.
     */
    override fun invoke() {
        navController.navigate(Screen.Player.createRoute(currentSong.value!!.id))
    }
}

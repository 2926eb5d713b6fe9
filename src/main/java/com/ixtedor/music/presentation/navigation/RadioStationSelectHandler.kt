/*
 * Turns a chosen radio station into a one-song queue, starts it and opens the player.
 */
package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController
import com.ixtedor.music.domain.model.RadioStation
import com.ixtedor.music.domain.model.toSong
import com.ixtedor.music.presentation.player.PlayerViewModel

internal class RadioStationSelectHandler(
    private val playerViewModel: PlayerViewModel,
    private val navController: NavHostController
) : (RadioStation) -> Unit {
    override fun invoke(station: RadioStation) {
        val song = station.toSong()
        // The queue holds only this song, so 0 is its only valid start index.
        playerViewModel.playTrackList(listOf(song), 0)
        // The player route uses the converted song's id, so it matches the queued item.
        navController.navigate(Screen.Player.createRoute(song.id))
    }
}

package com.ixtedor.music.presentation.navigation

import androidx.navigation.NavHostController
import com.ixtedor.music.domain.model.RadioStation
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.player.PlayerViewModel

internal class RadioStationSelectHandler(
    private val playerViewModel: PlayerViewModel,
    private val navController: NavHostController
) : (RadioStation) -> Unit {
    override fun invoke(station: RadioStation) {
        // Wraps the station as a single playable radio track.
        val song = Song(
            id = station.id,
            playlistId = null,
            title = station.name,
            artist = "Radio • ${station.countryCode}",
            duration = 0L,
            filePath = station.streamUrl,
            thumbnailPath = station.logoUrl,
            isFavorite = false,
            isRadio = true
        )
        // This is a one-item list, so index 0 is the only valid start position.
        playerViewModel.playTrackList(listOf(song), 0)
        // The player route carries the station id, because song.id is copied from station.id.
        navController.navigate(Screen.Player.createRoute(song.id))
    }
}

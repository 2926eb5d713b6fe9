/*
 * Draws one radio station card for a list index and marks it as a favorite when the station's id
 * is in the current set of favorite ids. Tapping play builds a queue that holds only one song,
 * made from the station's name, country code, stream URL and logo. The favorite action passes the
 * station to the view model's toggle.
 */
package com.ixtedor.music.presentation.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ixtedor.music.domain.model.RadioStation
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.components.RadioStationCard

class RadioStationItemContent(
    private val items: List<RadioStation>,
    private val favoriteRadioIds: State<Set<String>>,
    private val onPlaySong: (Song, List<Song>) -> Unit,
    private val viewModel: HomeViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; otherwise the list lookup throws
        // IndexOutOfBoundsException.
        val station = items[index]
        // Reading the State value here means the card recomposes whenever the set of favorite ids
        // changes.
        val isFavorite = favoriteRadioIds.value.contains(station.id)
        RadioStationCard(
            station,
            {
                // A radio station is played as a single-song queue.
                val song = Song(
                    id = station.id,
                    playlistId = null,
                    title = station.name,
                    artist = "Radio \u2022 ${station.countryCode}",
                    duration = 0L,
                    filePath = station.streamUrl,
                    thumbnailPath = station.logoUrl,
                    isRadio = true
                )
                onPlaySong(song, listOf(song))
            },
            { viewModel.toggleRadioFavorite(station) },
            isFavorite
        )
    }
}

package com.ixtedor.music.presentation.search

import androidx.compose.runtime.MutableState

import com.ixtedor.music.domain.model.Song

/**
 * Stores the chosen song as the selected one.
 */
internal class SearchScreenSelectSong(
    private val selectedSong: MutableState<Song?>,
) : (Song) -> Unit {
    override fun invoke(song: Song) {
        // Replaces any earlier selection, and readers of selectedSong see the new song.
        selectedSong.value = song
    }
}

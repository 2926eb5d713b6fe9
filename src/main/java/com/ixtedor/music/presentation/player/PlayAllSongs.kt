/*
 * Plays the first emitted list of all songs from index 0. An empty list does nothing, and any
 * failure is shown as a playback error.
 */
package com.ixtedor.music.presentation.player

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

fun PlayerViewModel.playAllSongs() {
    viewModelScope.launch {
        try {
            val allSongs = musicRepository.getAllSongs().first()
            if (allSongs.isNotEmpty()) {
                playTrackList(allSongs, startIndex = 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            _error.value = com.ixtedor.music.util.UiError.Playback()
        }
    }
}

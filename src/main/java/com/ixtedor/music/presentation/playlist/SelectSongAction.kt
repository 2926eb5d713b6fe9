/*
 * Setting selectedSong to a non-null song is the signal that opens the Add-to-Playlist sheet.
 */
package com.ixtedor.music.presentation.playlist

import androidx.compose.runtime.MutableState

import com.ixtedor.music.domain.model.Song

/** Selects a song for the Add-to-Playlist sheet. */
internal class SelectSongAction(
    private val song: Song,
    private val selectedSong: MutableState<Song?>
) : () -> Unit {
    override fun invoke() {
        selectedSong.value = song
    }
}

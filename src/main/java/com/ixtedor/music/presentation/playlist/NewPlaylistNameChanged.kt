package com.ixtedor.music.presentation.playlist

import androidx.compose.runtime.MutableState

/** Updates the new-playlist-name input from the rename dialog text field. */
internal class NewPlaylistNameChanged(
    private val newPlaylistName: MutableState<String>
) : (String) -> Unit {
    override fun invoke(name: String) {
        // Stored exactly as typed, with no trimming or empty check.
        newPlaylistName.value = name
    }
}

/*
 * Options handler that writes its song into the shared selectedSong state, replacing any earlier
 * selection.
 */
package com.ixtedor.music.presentation.library

import androidx.compose.runtime.MutableState
import com.ixtedor.music.domain.model.Song

internal class LibrarySongSelectAction(
    private val song: Song,
    private val selectedSong: MutableState<Song?>,
) : () -> Unit {
    override fun invoke() {
        selectedSong.value = song
    }
}

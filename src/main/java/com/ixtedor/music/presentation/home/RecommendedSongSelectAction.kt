/*
 * Stores the given song as the selected one when invoked, replacing any earlier selection.
 */
package com.ixtedor.music.presentation.home

import androidx.compose.runtime.MutableState
import com.ixtedor.music.domain.model.Song

class RecommendedSongSelectAction(
    private val song: Song,
    private val selectedSong: MutableState<Song?>
) : () -> Unit {
    override fun invoke() {
        selectedSong.value = song
    }
}

/*
 * Draws one song card for a list index. Playing it queues at most the first 20 recent songs, read
 * at click time, and the other action stores the song as selected.
 */
package com.ixtedor.music.presentation.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.components.SongCard

class SongItemContent(
    private val items: List<Song>,
    private val onPlaySong: (Song, List<Song>) -> Unit,
    private val recentSongs: State<List<Song>>,
    private val selectedSong: MutableState<Song?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; otherwise the list lookup throws.
        val song = items[index]
        SongCard(
            song,
            // Plays the song with at most the first 20 recent songs as the queue.
            { onPlaySong(song, recentSongs.value.take(20)) },
            { selectedSong.value = song }
        )
    }
}

/*
 * Draws the song card at one index: a tap builds a play action from the callback, the song and the
 * recommended-songs state, and the more button builds a select action over the selectedSong state
 * that every row shares.
 */
package com.ixtedor.music.presentation.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.components.SongCard

class RecommendedSongsItemContent(
    private val items: List<Song>,
    private val onPlaySong: (Song, List<Song>) -> Unit,
    private val recommendedSongs: State<List<Song>>,
    private val selectedSong: MutableState<Song?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The card is drawn from items, and an out-of-range index makes List.get throw.
        val song = items[index]
        SongCard(
            song = song,
            onClick = RecommendedSongPlayAction(onPlaySong, song, recommendedSongs),
            onMoreClick = RecommendedSongSelectAction(song, selectedSong)
        )
    }
}

package com.ixtedor.music.presentation.home

import androidx.compose.runtime.State
import com.ixtedor.music.domain.model.Song

class RecommendedSongPlayAction(
    private val onPlaySong: (Song, List<Song>) -> Unit,
    private val song: Song,
    private val recommendedSongs: State<List<Song>>
) : () -> Unit {
    // Plays the song with at most the first 20 recommended songs as the queue.
    override fun invoke() {
        // Reads recommendedSongs when invoked, so later list changes alter the queue.
        onPlaySong(song, recommendedSongs.value.take(20))
    }
}

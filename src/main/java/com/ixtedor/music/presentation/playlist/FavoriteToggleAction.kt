package com.ixtedor.music.presentation.playlist

import com.ixtedor.music.domain.model.Song

/** Toggles the favorite state of a song via the ViewModel. */
internal class FavoriteToggleAction(
    private val viewModel: PlaylistDetailViewModel,
    private val song: Song
) : () -> Unit {
    override fun invoke() {
        // Uses the Song captured when this cell was composed.
        viewModel.toggleFavorite(song)
    }
}

/*
 * Favorite handler that asks the view model to toggle the favorite state of one song.
 */
package com.ixtedor.music.presentation.library

import com.ixtedor.music.domain.model.Song

internal class LibrarySongFavoriteAction(
    private val viewModel: LibraryViewModel,
    private val song: Song,
) : () -> Unit {
    override fun invoke() = viewModel.toggleFavorite(song)
}

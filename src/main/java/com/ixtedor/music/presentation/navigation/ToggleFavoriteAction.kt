/*
 * Function object that forwards each call to the player view model's favorite toggle, for use as a
 * callback.
 */
package com.ixtedor.music.presentation.navigation

import com.ixtedor.music.presentation.player.PlayerViewModel

internal class ToggleFavoriteAction(private val playerViewModel: PlayerViewModel) : () -> Unit {
    override fun invoke() {
        playerViewModel.toggleFavorite()
    }
}

/*
 * Function object that forwards each call to the player view model's play/pause toggle, for use as
 * a callback.
 */
package com.ixtedor.music.presentation.navigation

import com.ixtedor.music.presentation.player.PlayerViewModel

internal class PlayPauseAction(private val playerViewModel: PlayerViewModel) : () -> Unit {
    override fun invoke() {
        playerViewModel.togglePlayPause()
    }
}

/*
 * Supplies one transition used for every DialogState change, whatever the states.
 */
package com.ixtedor.music.presentation.components

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

// ================= ANIMAÇÕES =================

internal object AddToPlaylistDialogTransition : (AnimatedContentTransitionScope<DialogState>) -> ContentTransform {
    /**
     * New content fades in over 300 ms while rising from a quarter of its height below (400 px
     * tall starts 100 px down); old content fades out in 200 ms moving up.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<DialogState>) =
        (fadeIn(tween(300)) + slideInVertically(tween(300)) { it / 4 }) togetherWith
                (fadeOut(tween(200)) + slideOutVertically(tween(200)) { -it / 4 })
}

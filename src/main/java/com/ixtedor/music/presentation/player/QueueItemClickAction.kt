/*
 * Wraps a no-argument click callback as a Function0 instance.
 */
package com.ixtedor.music.presentation.player

class QueueItemClickAction(
    private val onClick: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClick()
    }
}

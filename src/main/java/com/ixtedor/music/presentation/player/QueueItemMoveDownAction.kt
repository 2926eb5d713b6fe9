/*
 * Wraps a no-argument move-down callback as a Function0 instance.
 */
package com.ixtedor.music.presentation.player

class QueueItemMoveDownAction(
    private val onMoveDown: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onMoveDown()
    }
}

/*
 * Wraps a no-argument move-up callback as a Function0 instance.
 */
package com.ixtedor.music.presentation.player

class QueueItemMoveUpAction(
    private val onMoveUp: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onMoveUp()
    }
}

/*
 * Callback that passes onMoveItem a move from uiIndex to uiIndex + 1.
 */
package com.ixtedor.music.presentation.player

class QueueUiMoveDownAction(
    private val onMoveItem: (Int, Int) -> Unit,
    private val uiIndex: Int
) : () -> Unit {
    override fun invoke() {
        onMoveItem(uiIndex, uiIndex + 1)
    }
}

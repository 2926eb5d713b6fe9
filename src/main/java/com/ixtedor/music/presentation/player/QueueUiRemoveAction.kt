/*
 * Callback that passes the stored realIndex to onRemoveItem when invoked.
 */
package com.ixtedor.music.presentation.player

class QueueUiRemoveAction(
    private val onRemoveItem: (Int) -> Unit,
    private val realIndex: Int
) : () -> Unit {
    override fun invoke() {
        onRemoveItem(realIndex)
    }
}

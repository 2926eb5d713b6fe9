/*
 * Callback that passes the stored realIndex to onItemClick when invoked.
 */
package com.ixtedor.music.presentation.player

class QueueUiSelectAction(
    private val onItemClick: (Int) -> Unit,
    private val realIndex: Int
) : () -> Unit {
    override fun invoke() {
        onItemClick(realIndex)
    }
}

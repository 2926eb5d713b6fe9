/*
 * Binds a fixed index to an index callback, callable without arguments.
 */
package com.ixtedor.music.presentation.player

class ContextItemClickAction(
    private val onItemClick: (Int) -> Unit,
    private val realIndex: Int
) : () -> Unit {
    override fun invoke() {
        onItemClick(realIndex)
    }
}

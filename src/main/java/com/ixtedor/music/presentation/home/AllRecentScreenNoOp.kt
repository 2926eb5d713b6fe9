/*
 * Supplies one shared no-argument callback that ignores calls and returns Unit.
 */
package com.ixtedor.music.presentation.home

internal object AllRecentScreenNoOp : () -> Unit {
    override fun invoke() {
        return
    }
}

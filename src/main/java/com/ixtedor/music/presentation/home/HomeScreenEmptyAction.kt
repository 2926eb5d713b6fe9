package com.ixtedor.music.presentation.home

/**
 * Shared no-op callback; every caller uses this one instance.
 */
object HomeScreenEmptyAction : () -> Unit {
    // Intentionally does nothing.
    override fun invoke() {
    }
}

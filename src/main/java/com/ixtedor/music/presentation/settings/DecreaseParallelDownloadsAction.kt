/*
 * Lowers the parallel download count by one through the view model: at 3 it sends 2, and at 1 it
 * does nothing.
 */
package com.ixtedor.music.presentation.settings

import androidx.compose.runtime.State

/** Decrement parallel downloads, keeping at least one. */
internal class DecreaseParallelDownloadsAction(
    private val viewModel: SettingsViewModel,
    private val parallelCountDelegate: State<Int>,
) : Function0<Unit> {
    override fun invoke() {
        if (parallelCountDelegate.value > 1) {
            viewModel.setParallelDownloadsCount(parallelCountDelegate.value - 1)
        }
    }
}

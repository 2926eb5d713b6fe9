package com.ixtedor.music.presentation.playlist

/**
 * No-op callback for download grid items.
 */
internal object DownloadCellClickNoOp : () -> Unit {
    /**
     * Passed as onClick for download cells, so tapping them does nothing.
     */
    override fun invoke() {
    }
}

package com.ixtedor.music.presentation.playlist

/**
 * No-op callback for download grid items.
 */
internal object DownloadCellLongClickNoOp : () -> Unit {
    /**
     * Passed as onLongClick, so a long press on a download cell does nothing.
     */
    override fun invoke() {
    }
}

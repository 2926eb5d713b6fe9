package com.ixtedor.music.presentation.playlist

/**
 * No-op callback for download grid items.
 */
internal object DownloadCellAddToPlaylistNoOp : () -> Unit {
    /**
     * Passed as onAddToPlaylist, so a download cannot be added anywhere.
     */
    override fun invoke() {
    }
}

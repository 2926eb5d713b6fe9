package com.ixtedor.music.presentation.playlist

/**
 * No-op callback for download grid items.
 */
internal object DownloadCellLikeNoOp : () -> Unit {
    /**
     * Passed as onLike, so download cells cannot be liked.
     */
    override fun invoke() {
    }
}

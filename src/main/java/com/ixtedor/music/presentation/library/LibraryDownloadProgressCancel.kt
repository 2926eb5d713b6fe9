/*
 * Cancel handler for a song row: it cancels the matching download by id, and does nothing when the
 * row has no download.
 */
package com.ixtedor.music.presentation.library

import com.ixtedor.music.domain.model.Download

internal class LibraryDownloadProgressCancel(
    private val downloadProgress: Download?,
    private val viewModel: LibraryViewModel,
) : () -> Unit {
    override fun invoke() = downloadProgress?.let { viewModel.cancelDownload(it.id) } ?: Unit
}

/*
 * Click handler that asks the view model to cancel one download, found by its id.
 */
package com.ixtedor.music.presentation.library

import com.ixtedor.music.domain.model.Download

internal class LibraryDownloadCancel(
    private val viewModel: LibraryViewModel,
    private val download: Download,
) : () -> Unit {
    override fun invoke() = viewModel.cancelDownload(download.id)
}

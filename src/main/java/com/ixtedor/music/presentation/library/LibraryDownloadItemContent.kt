/*
 * Renders one library grid row for an active download. It looks the download up by index in the
 * current download list and builds a Song from the request metadata, falling back to "Unknown"
 * names and a zero duration when metadata is absent. SongItem then shows this song with the
 * download as its progress.
 */
package com.ixtedor.music.presentation.library

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.model.DownloadStatus
import com.ixtedor.music.domain.model.Song

internal class LibraryDownloadItemContent(
    private val activeDownloads: State<List<Download>>,
    private val viewModel: LibraryViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Reads the State on each composition, so the row follows the latest list; an index
        // outside that list throws.
        val download = activeDownloads.value[index]
        // Placeholder song built from the in-flight download's metadata
        val song = Song(
            id = download.id,
            playlistId = download.request.metadata?.playlistId,
            title = download.request.metadata?.title ?: "Unknown",
            artist = download.request.metadata?.artist ?: "Unknown Artist",
            duration = download.request.metadata?.duration ?: 0,
            filePath = "",
            thumbnailPath = download.request.metadata?.thumbnailUrl,
            downloadStatus = DownloadStatus.DOWNLOADING,
            downloadProgress = 0f,
        )
        // Only cancel does anything here, bound to this download; play, favorite and options are
        // no-op handlers.
        SongItem(
            song = song,
            downloadProgress = download,
            onClick = DownloadRowPlayNoOp,
            onFavoriteClick = DownloadRowFavoriteNoOp,
            onOptionsClick = DownloadRowOptionsNoOp,
            onCancelDownload = LibraryDownloadCancel(viewModel, download),
        )
    }
}

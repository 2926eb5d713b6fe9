/*
 * Renders one active download as a song cell by building a placeholder Song from the download
 * request's metadata. The grid gets its keys from DownloadKey and its cells from this class, and
 * both read the same activeDownloads state by index. Every callback is a no-op object, so these
 * cells ignore taps, likes and long presses.
 */
package com.ixtedor.music.presentation.playlist

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.model.DownloadStatus
import com.ixtedor.music.domain.model.Song

/** Grid cell for an in-progress download, rendered via the SongItem composable. */
internal class DownloadGridItem(
    private val activeDownloads: State<List<Download>>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Reading the state's value during composition redraws the cell when the list changes, and
        // the index must lie within the list's bounds.
        val download = activeDownloads.value[index]
        // A missing metadata field falls back to a default value, such as the "Unknown" title or a
        // duration of 0. The path is empty and the status is DOWNLOADING, and the download is
        // passed along with the song.
        SongItem(
            song = Song(
                id = download.id,
                playlistId = download.request.metadata?.playlistId,
                title = download.request.metadata?.title ?: "Unknown",
                artist = download.request.metadata?.artist ?: "Unknown Artist",
                duration = download.request.metadata?.duration ?: 0L,
                filePath = "",
                thumbnailPath = download.request.metadata?.thumbnailUrl,
                downloadStatus = DownloadStatus.DOWNLOADING,
                downloadProgress = 0f
            ),
            download = download,
            onClick = DownloadCellClickNoOp,
            onLike = DownloadCellLikeNoOp,
            onAddToPlaylist = DownloadCellAddToPlaylistNoOp,
            onLongClick = DownloadCellLongClickNoOp
        )
    }
}

package com.ixtedor.music.presentation.playlist

import androidx.compose.runtime.State

import com.ixtedor.music.domain.model.Download

/** Stable key resolving an active download to its id for the downloads grid. */
internal class DownloadKey(
    private val activeDownloads: State<List<Download>>
) : (Int) -> Any {
    /**
     * The prefix keeps these keys apart from song-id keys. An out-of-range index throws.
     */
    override fun invoke(index: Int): Any = "download_${activeDownloads.value[index].id}"
}

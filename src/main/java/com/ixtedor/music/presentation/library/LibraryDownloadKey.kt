/*
 * Builds a grid key for an active download by prefixing its id with "download_". A song row with
 * the same id uses the bare id as its key.
 */
package com.ixtedor.music.presentation.library

import androidx.compose.runtime.State
import com.ixtedor.music.domain.model.Download

internal class LibraryDownloadKey(
    private val activeDownloads: State<List<Download>>,
) : (Int) -> Any {
    override fun invoke(index: Int) = "download_${activeDownloads.value[index].id}"
}

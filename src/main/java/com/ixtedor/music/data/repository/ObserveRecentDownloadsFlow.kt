/*
 * Wraps an entity-list flow so that collectors receive lists of domain downloads, converted lazily
 * during collection.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.DownloadEntity
import com.ixtedor.music.domain.model.Download
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveRecentDownloadsFlow(
    private val upstream: Flow<List<DownloadEntity>>,
) : Flow<List<Download>> {
    override suspend fun collect(collector: FlowCollector<List<Download>>) {
        // There is no buffering here, so each downstream emission suspends upstream until
        // downstream has processed it.
        upstream.collect(ObserveRecentDownloadsCollector(collector))
    }
}

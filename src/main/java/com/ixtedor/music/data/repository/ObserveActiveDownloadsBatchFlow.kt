/*
 * Presents a flow of entity lists as a flow of domain downloads, converting them through
 * ObserveActiveDownloadsBatchCollector only when a collector subscribes.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.DownloadEntity
import com.ixtedor.music.domain.model.Download
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveActiveDownloadsBatchFlow(
    private val upstream: Flow<List<DownloadEntity>>,
) : Flow<List<Download>> {
    override suspend fun collect(collector: FlowCollector<List<Download>>) {
        // Each collect call starts its own upstream collection, and upstream errors and
        // cancellation reach the caller unchanged.
        upstream.collect(ObserveActiveDownloadsBatchCollector(collector))
    }
}

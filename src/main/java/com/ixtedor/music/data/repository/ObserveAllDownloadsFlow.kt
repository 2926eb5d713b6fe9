/*
 * Exposes entity lists as domain download lists, creating one converting collector for each
 * collect call on upstream.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.DownloadEntity
import com.ixtedor.music.domain.model.Download
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveAllDownloadsFlow(
    private val upstream: Flow<List<DownloadEntity>>,
) : Flow<List<Download>> {
    override suspend fun collect(collector: FlowCollector<List<Download>>) {
        // Upstream completion ends this collect, and any exception from upstream or downstream
        // propagates unchanged.
        upstream.collect(ObserveAllDownloadsCollector(collector))
    }
}

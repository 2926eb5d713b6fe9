/*
 * A no-op collector that lets a flow run only for its upstream side effects.
 */
package com.ixtedor.music.service

import kotlinx.coroutines.flow.FlowCollector

object SettingsCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Emitted values are discarded
    }
}

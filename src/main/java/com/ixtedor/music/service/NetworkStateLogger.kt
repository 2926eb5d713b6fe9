/*
 * Logs each connectivity value it collects, true as back online and false as lost. It only logs
 * and resumes nothing itself.
 */
package com.ixtedor.music.service

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

object NetworkStateLogger : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            Log.i(
                "DownloadService",
                "Network back online. Resuming queue."
            )
        } else {
            Log.i("DownloadService", "Network lost.")
        }
    }
}

/*
 * True for an entry whose job is completed, or cancelled even while still finishing.
 */
package com.ixtedor.music.service

import kotlinx.coroutines.Job

object FinishedJobPredicate : (Map.Entry<String, Job>) -> Boolean {
    override fun invoke(entry: Map.Entry<String, Job>): Boolean {
        return (entry.value.isCompleted || entry.value.isCancelled)
    }
}

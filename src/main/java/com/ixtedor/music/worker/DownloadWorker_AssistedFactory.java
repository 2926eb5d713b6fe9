/*
 * Declares the creation interface for DownloadWorker that Dagger implements for WorkManager.
 */
package com.ixtedor.music.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface DownloadWorker_AssistedFactory extends WorkerAssistedFactory<DownloadWorker> {
}

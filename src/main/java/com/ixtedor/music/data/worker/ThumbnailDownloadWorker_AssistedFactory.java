/*
 * Assisted factory type through which Hilt's worker factory builds ThumbnailDownloadWorker
 * instances.
 */
package com.ixtedor.music.data.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface ThumbnailDownloadWorker_AssistedFactory extends WorkerAssistedFactory<ThumbnailDownloadWorker> {
}

/*
 * Registers the thumbnail worker's assisted factory in a map keyed by the worker's fully qualified
 * class name. The key string has to match that class name exactly, because the Hilt worker factory
 * looks workers up by that name.
 */
package com.ixtedor.music.data.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface ThumbnailDownloadWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.ixtedor.music.data.worker.ThumbnailDownloadWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      ThumbnailDownloadWorker_AssistedFactory factory);
}

/*
 * Registers the DownloadWorker assisted factory in Dagger's string-keyed map of worker factories.
 */
package com.ixtedor.music.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface DownloadWorker_HiltModule {
  /**
   * The key must equal the worker's fully qualified class name, because lookups in the map use
   * that name.
   */
  @Binds
  @IntoMap
  @StringKey("com.ixtedor.music.worker.DownloadWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(DownloadWorker_AssistedFactory factory);
}

/*
 * Declares the hook through which an existing DownloadService receives its dependencies.
 */
package com.ixtedor.music.service;

public interface DownloadService_GeneratedInjector {
  void injectDownloadService(DownloadService downloadService);
}

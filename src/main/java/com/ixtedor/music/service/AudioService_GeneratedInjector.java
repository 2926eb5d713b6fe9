/*
 * Declares the hook through which an existing AudioService receives its dependencies.
 */
package com.ixtedor.music.service;

public interface AudioService_GeneratedInjector {
  void injectAudioService(AudioService audioService);
}

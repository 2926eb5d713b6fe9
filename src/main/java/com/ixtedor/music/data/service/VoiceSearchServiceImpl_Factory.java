/*
 * Supplies VoiceSearchServiceImpl objects by pulling a Context from the injected provider at get()
 * time and forwarding it to newInstance, which runs the constructor.
 */
package com.ixtedor.music.data.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceSearchServiceImpl_Factory implements Factory<VoiceSearchServiceImpl> {
  private final Provider<Context> contextProvider;

  public VoiceSearchServiceImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VoiceSearchServiceImpl get() {
    // Every call does a fresh provider lookup and builds a new service.
    return newInstance(contextProvider.get());
  }

  public static VoiceSearchServiceImpl_Factory create(Provider<Context> contextProvider) {
    return new VoiceSearchServiceImpl_Factory(contextProvider);
  }

  public static VoiceSearchServiceImpl newInstance(Context context) {
    return new VoiceSearchServiceImpl(context);
  }
}

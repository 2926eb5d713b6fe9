/*
 * Builds EqualizerPreferences objects for Dagger from a Context provider, which is held unresolved
 * until get() is called.
 */
package com.ixtedor.music.data.preferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EqualizerPreferences_Factory implements Factory<EqualizerPreferences> {
  private final Provider<Context> contextProvider;

  public EqualizerPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EqualizerPreferences get() {
    // Each call resolves the Context anew and constructs a separate EqualizerPreferences, because
    // this factory keeps no instance of its own.
    return newInstance(contextProvider.get());
  }

  public static EqualizerPreferences_Factory create(Provider<Context> contextProvider) {
    return new EqualizerPreferences_Factory(contextProvider);
  }

  public static EqualizerPreferences newInstance(Context context) {
    return new EqualizerPreferences(context);
  }
}

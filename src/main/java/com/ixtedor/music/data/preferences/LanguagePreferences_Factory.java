/*
 * Builds LanguagePreferences objects for Dagger; the Context provider passed to the constructor or
 * to create() is kept as is and only asked for a Context inside get().
 */
package com.ixtedor.music.data.preferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanguagePreferences_Factory implements Factory<LanguagePreferences> {
  private final Provider<Context> contextProvider;

  public LanguagePreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LanguagePreferences get() {
    return newInstance(contextProvider.get());
  }

  public static LanguagePreferences_Factory create(Provider<Context> contextProvider) {
    return new LanguagePreferences_Factory(contextProvider);
  }

  /**
   * Lets callers that already hold a Context construct the object directly, skipping the provider.
   */
  public static LanguagePreferences newInstance(Context context) {
    return new LanguagePreferences(context);
  }
}

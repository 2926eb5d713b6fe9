/*
 * Supplies RecommendationPreferences to Dagger: create() or the constructor stores a Context
 * provider, and get() resolves it and passes the Context to newInstance, which does the actual
 * construction.
 */
package com.ixtedor.music.data.preferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecommendationPreferences_Factory implements Factory<RecommendationPreferences> {
  private final Provider<Context> contextProvider;

  public RecommendationPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RecommendationPreferences get() {
    // No instance is remembered here, so two calls give two distinct objects.
    return newInstance(contextProvider.get());
  }

  public static RecommendationPreferences_Factory create(Provider<Context> contextProvider) {
    return new RecommendationPreferences_Factory(contextProvider);
  }

  public static RecommendationPreferences newInstance(Context context) {
    return new RecommendationPreferences(context);
  }
}

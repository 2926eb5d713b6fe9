/*
 * Supplies SearchQueryCache objects for Dagger. The factory holds no state, so create returns one
 * shared factory, while get and newInstance each build a new cache.
 */
package com.ixtedor.music.util;

import dagger.internal.Factory;

public final class SearchQueryCache_Factory implements Factory<SearchQueryCache> {
  @Override
  public SearchQueryCache get() {
    return newInstance();
  }

  public static SearchQueryCache_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SearchQueryCache newInstance() {
    return new SearchQueryCache();
  }

  /**
   * The class-initialization holder builds the shared factory lazily, on first use of create.
   */
  private static final class InstanceHolder {
    private static final SearchQueryCache_Factory INSTANCE = new SearchQueryCache_Factory();
  }
}

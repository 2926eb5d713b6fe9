/*
 * Supplies ThumbnailCache with no inputs. One shared factory instance therefore serves every
 * create() call, but get() still asks AppModule each time.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.util.ThumbnailCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideThumbnailCacheFactory implements Factory<ThumbnailCache> {
  @Override
  public ThumbnailCache get() {
    return provideThumbnailCache();
  }

  public static AppModule_ProvideThumbnailCacheFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ThumbnailCache provideThumbnailCache() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideThumbnailCache());
  }

  /**
   * The JVM creates INSTANCE on first access to this nested class, lazily and thread-safely, with
   * no explicit locking.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideThumbnailCacheFactory INSTANCE = new AppModule_ProvideThumbnailCacheFactory();
  }
}

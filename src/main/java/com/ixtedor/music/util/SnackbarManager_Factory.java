/*
 * Supplies SnackbarManager objects for Dagger. The factory holds no state, so create returns one
 * shared factory, while get and newInstance each build a new manager.
 */
package com.ixtedor.music.util;

import dagger.internal.Factory;

public final class SnackbarManager_Factory implements Factory<SnackbarManager> {
  @Override
  public SnackbarManager get() {
    return newInstance();
  }

  public static SnackbarManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SnackbarManager newInstance() {
    return new SnackbarManager();
  }

  /**
   * The class-initialization holder builds the shared factory lazily, on first use of create.
   */
  private static final class InstanceHolder {
    private static final SnackbarManager_Factory INSTANCE = new SnackbarManager_Factory();
  }
}

/*
 * Registers NotificationsViewModel for Hilt's view model lookup. BindsModule adds it to a
 * ViewModel map under its fully qualified class name, and KeyModule adds that same name to a
 * string set.
 */
package com.ixtedor.music.presentation.notifications;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NotificationsViewModel_HiltModules {
  private NotificationsViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.ixtedor.music.presentation.notifications.NotificationsViewModel")
    public abstract ViewModel binds(NotificationsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the @StringKey on binds exactly, so renaming or moving NotificationsViewModel
      // means updating both strings.
      return "com.ixtedor.music.presentation.notifications.NotificationsViewModel";
    }
  }
}

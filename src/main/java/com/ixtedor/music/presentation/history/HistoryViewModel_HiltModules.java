/*
 * Enrolls HistoryViewModel with Hilt: BindsModule places it in a ViewModel map under its fully
 * qualified class name, and KeyModule adds that same name to a string set.
 */
package com.ixtedor.music.presentation.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HistoryViewModel_HiltModules {
  private HistoryViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ixtedor.music.presentation.history.HistoryViewModel")
    public abstract ViewModel binds(HistoryViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay equal to the StringKey on binds, since the name joins the two entries.
      return "com.ixtedor.music.presentation.history.HistoryViewModel";
    }
  }
}

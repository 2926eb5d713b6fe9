/*
 * Registers HomeViewModel with Hilt in two halves: KeyModule adds the class's fully qualified name
 * to a set of strings, and BindsModule puts the view model into a string-keyed map of ViewModel.
 */
package com.ixtedor.music.presentation.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ixtedor.music.presentation.home.HomeViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ixtedor.music.presentation.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }
}

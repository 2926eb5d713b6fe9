/*
 * Registers SearchViewModel with Hilt's view model lookup. BindsModule adds the instance to a map
 * of ViewModel keyed by its fully qualified class name, and KeyModule contributes that same name
 * to a set of strings.
 */
package com.ixtedor.music.presentation.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ixtedor.music.presentation.search.SearchViewModel")
    public abstract ViewModel binds(SearchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Same literal as the StringKey on binds, so the set entry and the map key name one class.
      return "com.ixtedor.music.presentation.search.SearchViewModel";
    }
  }
}

package com.ixtedor.music.presentation.playlist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PlaylistDetailViewModel_HiltModules {
  private PlaylistDetailViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * This key is the fully qualified class name. It has to match KeyModule.provide() character
     * for character, so change both together.
     */
    @Binds
    @IntoMap
    @StringKey("com.ixtedor.music.presentation.playlist.PlaylistDetailViewModel")
    public abstract ViewModel binds(PlaylistDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ixtedor.music.presentation.playlist.PlaylistDetailViewModel";
    }
  }
}

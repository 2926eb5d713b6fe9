/*
 * Declares the dependency-injection component tree for the app, with SingletonC as the root and
 * each nested class as a subcomponent built from its parent through its Builder. The chain runs
 * SingletonC to ActivityRetainedC and ServiceC, then ActivityRetainedC to ActivityC and
 * ViewModelC, then ActivityC to FragmentC and ViewC, and finally FragmentC to ViewWithFragmentC.
 * Each link exists because the parent lists a *BuilderModule whose subcomponents attribute names
 * the child. That module's @Binds exposes the child's Builder as the Hilt builder interface, which
 * the component managers reach through entry points the parent implements.
 */
package com.ixtedor.music;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.ixtedor.music.data.worker.ThumbnailDownloadWorker_HiltModule;
import com.ixtedor.music.di.AppModule;
import com.ixtedor.music.di.DataModule;
import com.ixtedor.music.di.NetworkModule;
import com.ixtedor.music.di.ServiceModule;
import com.ixtedor.music.presentation.artist.ArtistDetailViewModel_HiltModules;
import com.ixtedor.music.presentation.auth.AuthViewModel_HiltModules;
import com.ixtedor.music.presentation.equalizer.EqualizerViewModel_HiltModules;
import com.ixtedor.music.presentation.history.HistoryViewModel_HiltModules;
import com.ixtedor.music.presentation.home.HomeViewModel_HiltModules;
import com.ixtedor.music.presentation.library.LibraryViewModel_HiltModules;
import com.ixtedor.music.presentation.notifications.NotificationsViewModel_HiltModules;
import com.ixtedor.music.presentation.player.PlayerViewModel_HiltModules;
import com.ixtedor.music.presentation.playlist.PlaylistDetailViewModel_HiltModules;
import com.ixtedor.music.presentation.radio.RadioSearchViewModel_HiltModules;
import com.ixtedor.music.presentation.search.SearchViewModel_HiltModules;
import com.ixtedor.music.presentation.settings.SettingsViewModel_HiltModules;
import com.ixtedor.music.service.AudioService_GeneratedInjector;
import com.ixtedor.music.service.DownloadService_GeneratedInjector;
import com.ixtedor.music.worker.DownloadWorker_HiltModule;
import com.ixtedor.music.worker.LibrarySyncWorker_HiltModule;
import com.ixtedor.music.worker.ThumbnailSyncWorker;
import com.ixtedor.music.worker.WidgetUpdateWorker;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class IxteDorApp_HiltComponents {
  /**
   * The private constructor keeps this holder from being instantiated; it only groups the nested
   * modules and components.
   */
  private IxteDorApp_HiltComponents() {
  }

  /**
   * Installed in FragmentC, so ViewWithFragmentC is always a child of a fragment's component; the
   * builder is reached through FragmentC's ViewWithFragmentComponentBuilderEntryPoint.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC; FragmentComponentManager obtains the builder through the
   * FragmentComponentBuilderEntryPoint that ActivityC implements.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Also installed in ActivityC, so ViewC hangs off the activity rather than a fragment, which is
   * what separates it from ViewWithFragmentC.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ViewModelC is a child of the retained component and
   * sees bindings from modules listed there, such as HiltWrapper_SavedStateHandleModule.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC; ActivityComponentManager reaches the builder through
   * ActivityRetainedC's ActivityComponentBuilderEntryPoint, making each activity's component a
   * child of its retained component.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC and reached through the ActivityRetainedComponentBuilderEntryPoint
   * wrapper that SingletonC implements.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC; ServiceComponentManager gets the builder through
   * ServiceComponentBuilderEntryPoint, so services see application-level bindings but none from
   * activities.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          DataModule.class,
          DownloadWorker_HiltModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          LibrarySyncWorker_HiltModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          NetworkModule.class,
          ServiceModule.class,
          ThumbnailDownloadWorker_HiltModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements IxteDorApp_GeneratedInjector,
      ThumbnailSyncWorker.ThumbnailSyncWorkerEntryPoint,
      WidgetUpdateWorker.WidgetUpdateWorkerEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Implementing both service injector interfaces gives this component the methods that inject
   * AudioService and DownloadService; it lists no modules, so its bindings come from SingletonC
   * and from injectable constructors.
   */
  @Subcomponent
  public abstract static class ServiceC implements AudioService_GeneratedInjector,
      DownloadService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * The inherited ServiceComponentBuilder methods define what the builder accepts; the empty
     * body adds nothing to them.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * As the parent of both ActivityC and ViewModelC, this component outlives a single activity
   * instance across configuration changes. Each KeyModule here registers one ViewModel class as
   * injectable; its matching BindsModule sits in ViewModelC, so adding a screen's ViewModel means
   * listing both.
   */
  @Subcomponent(
      modules = {
          ArtistDetailViewModel_HiltModules.KeyModule.class,
          AuthViewModel_HiltModules.KeyModule.class,
          EqualizerViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HistoryViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LibraryViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          NotificationsViewModel_HiltModules.KeyModule.class,
          PlayerViewModel_HiltModules.KeyModule.class,
          PlaylistDetailViewModel_HiltModules.KeyModule.class,
          RadioSearchViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Injects MainActivity and supplies the default ViewModel factories through
   * DefaultViewModelFactories.ActivityEntryPoint; FragmentC and ViewC are created from it.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // The empty builder takes its setter methods from ActivityComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * HiltViewModelFactory builds one of these per ViewModel creation and reads the providers
   * through ViewModelFactoriesEntryPoint; each BindsModule contributes one screen's ViewModel
   * binding.
   */
  @Subcomponent(
      modules = {
          ArtistDetailViewModel_HiltModules.BindsModule.class,
          AuthViewModel_HiltModules.BindsModule.class,
          EqualizerViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HistoryViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LibraryViewModel_HiltModules.BindsModule.class,
          NotificationsViewModel_HiltModules.BindsModule.class,
          PlayerViewModel_HiltModules.BindsModule.class,
          PlaylistDetailViewModel_HiltModules.BindsModule.class,
          RadioSearchViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Because its parent is ActivityC, views injected here see activity bindings but no fragment
   * bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Adds the fragment-level default ViewModel factories and, through
   * ViewWithFragmentCBuilderModule, creates ViewWithFragmentC.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf of the tree under FragmentC, so its views see fragment, activity, retained and singleton
   * bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}

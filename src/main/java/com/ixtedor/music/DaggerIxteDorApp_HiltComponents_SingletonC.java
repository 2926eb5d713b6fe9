/*
 * Builds and holds the app's dependency graph. A Builder takes the application-context module and
 * creates the singleton component, whose constructor registers one lazily built, memoized provider
 * per app-wide binding. Child components for the activity-retained, activity, fragment, view,
 * view-model and service scopes are created through builders that carry references to their parent
 * components, so an object requested from a service, an activity or a view model resolves to the
 * instance held by the singleton component. A provider is an index into a switch, and the object
 * and its dependencies are built on the first get() and reused after that. View models and use
 * cases are built fresh per request, while the repositories, DAOs and engines they receive are
 * shared, and background workers get their dependencies through assisted factories looked up by
 * worker class name.
 */
package com.ixtedor.music;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import coil.ImageLoader;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.ixtedor.music.data.download.DownloadEngine;
import com.ixtedor.music.data.download.DownloadManager;
import com.ixtedor.music.data.download.PipedSearchEngine;
import com.ixtedor.music.data.download.SearchSuggestionEngine;
import com.ixtedor.music.data.download.YoutubeDLEngine;
import com.ixtedor.music.data.local.AppDatabase;
import com.ixtedor.music.data.local.dao.ArtistDao;
import com.ixtedor.music.data.local.dao.DownloadDao;
import com.ixtedor.music.data.local.dao.ListeningHistoryDao;
import com.ixtedor.music.data.local.dao.NotificationDao;
import com.ixtedor.music.data.local.dao.PlaylistDao;
import com.ixtedor.music.data.local.dao.RadioStationDao;
import com.ixtedor.music.data.local.dao.SearchCacheDao;
import com.ixtedor.music.data.local.dao.SongDao;
import com.ixtedor.music.data.preferences.EqualizerPreferences;
import com.ixtedor.music.data.preferences.OnboardingPreferences;
import com.ixtedor.music.data.preferences.RecommendationPreferences;
import com.ixtedor.music.data.remote.LrcLibApi;
import com.ixtedor.music.data.remote.RadioBrowserApi;
import com.ixtedor.music.data.repository.billing.BillingRepository;
import com.ixtedor.music.data.repository.stats.StatsRepository;
import com.ixtedor.music.data.repository.sync.CloudSyncRepository;
import com.ixtedor.music.data.service.VoiceSearchServiceImpl;
import com.ixtedor.music.data.session.UserSessionManager;
import com.ixtedor.music.data.worker.ThumbnailDownloadWorker;
import com.ixtedor.music.data.worker.ThumbnailDownloadWorker_AssistedFactory;
import com.ixtedor.music.di.AppModule_ProvideAppDatabaseFactory;
import com.ixtedor.music.di.AppModule_ProvideArtistDaoFactory;
import com.ixtedor.music.di.AppModule_ProvideDownloadDaoFactory;
import com.ixtedor.music.di.AppModule_ProvideDownloadEngineFactory;
import com.ixtedor.music.di.AppModule_ProvideDownloadRepositoryFactory;
import com.ixtedor.music.di.AppModule_ProvideImageLoaderFactory;
import com.ixtedor.music.di.AppModule_ProvideListeningHistoryDaoFactory;
import com.ixtedor.music.di.AppModule_ProvideMusicRepositoryFactory;
import com.ixtedor.music.di.AppModule_ProvideNotificationDaoFactory;
import com.ixtedor.music.di.AppModule_ProvideNotificationRepositoryFactory;
import com.ixtedor.music.di.AppModule_ProvidePermissionRepositoryFactory;
import com.ixtedor.music.di.AppModule_ProvidePipedSearchEngineFactory;
import com.ixtedor.music.di.AppModule_ProvidePlaylistDaoFactory;
import com.ixtedor.music.di.AppModule_ProvideRadioStationDaoFactory;
import com.ixtedor.music.di.AppModule_ProvideSearchCacheDaoFactory;
import com.ixtedor.music.di.AppModule_ProvideSettingsRepositoryFactory;
import com.ixtedor.music.di.AppModule_ProvideSongDaoFactory;
import com.ixtedor.music.di.AppModule_ProvideStatsRepositoryFactory;
import com.ixtedor.music.di.AppModule_ProvideStorageRepositoryFactory;
import com.ixtedor.music.di.AppModule_ProvideThumbnailCacheFactory;
import com.ixtedor.music.di.AppModule_ProvideUserSessionManagerFactory;
import com.ixtedor.music.di.AppModule_ProvideWorkManagerFactory;
import com.ixtedor.music.di.DataModule_ProvideAuthRepositoryFactory;
import com.ixtedor.music.di.DataModule_ProvideCloudSyncRepositoryFactory;
import com.ixtedor.music.di.NetworkModule_ProvideLrcLibApiFactory;
import com.ixtedor.music.di.NetworkModule_ProvideOkHttpClientFactory;
import com.ixtedor.music.di.NetworkModule_ProvideRadioBrowserApiFactory;
import com.ixtedor.music.di.NetworkModule_ProvideRadioRepositoryFactory;
import com.ixtedor.music.di.NetworkModule_ProvideRetrofitFactory;
import com.ixtedor.music.di.ServiceModule_Companion_ProvideExoPlayerFactory;
import com.ixtedor.music.domain.audio.EqualizerManager;
import com.ixtedor.music.domain.queue.QueueStateManager;
import com.ixtedor.music.domain.queue.SmartRecommendationEngine;
import com.ixtedor.music.domain.repository.DownloadRepository;
import com.ixtedor.music.domain.repository.LyricsRepository;
import com.ixtedor.music.domain.repository.MusicRepository;
import com.ixtedor.music.domain.repository.NotificationRepository;
import com.ixtedor.music.domain.repository.PermissionRepository;
import com.ixtedor.music.domain.repository.RadioRepository;
import com.ixtedor.music.domain.repository.SearchRepository;
import com.ixtedor.music.domain.repository.SettingsRepository;
import com.ixtedor.music.domain.repository.StorageRepository;
import com.ixtedor.music.domain.repository.auth.AuthRepository;
import com.ixtedor.music.domain.usecase.CancelDownloadUseCase;
import com.ixtedor.music.domain.usecase.DeleteSongUseCase;
import com.ixtedor.music.domain.usecase.DownloadPlaylistUseCase;
import com.ixtedor.music.domain.usecase.DownloadSongUseCase;
import com.ixtedor.music.domain.usecase.GetFavoriteSongCountUseCase;
import com.ixtedor.music.domain.usecase.GetLibrarySongsUseCase;
import com.ixtedor.music.domain.usecase.GetPlaylistsUseCase;
import com.ixtedor.music.domain.usecase.GetSongCountUseCase;
import com.ixtedor.music.domain.usecase.LyricsUseCase;
import com.ixtedor.music.domain.usecase.ManagePlaylistUseCase;
import com.ixtedor.music.domain.usecase.ObserveActiveDownloadsUseCase;
import com.ixtedor.music.domain.usecase.PlaylistContentUseCase;
import com.ixtedor.music.domain.usecase.RetryDownloadUseCase;
import com.ixtedor.music.domain.usecase.ToggleFavoriteUseCase;
import com.ixtedor.music.presentation.artist.ArtistDetailViewModel;
import com.ixtedor.music.presentation.artist.ArtistDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixtedor.music.presentation.auth.AuthViewModel;
import com.ixtedor.music.presentation.auth.AuthViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixtedor.music.presentation.equalizer.EqualizerViewModel;
import com.ixtedor.music.presentation.equalizer.EqualizerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixtedor.music.presentation.history.HistoryViewModel;
import com.ixtedor.music.presentation.history.HistoryViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixtedor.music.presentation.home.HomeViewModel;
import com.ixtedor.music.presentation.home.HomeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixtedor.music.presentation.library.LibraryViewModel;
import com.ixtedor.music.presentation.library.LibraryViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixtedor.music.presentation.notifications.NotificationsViewModel;
import com.ixtedor.music.presentation.notifications.NotificationsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixtedor.music.presentation.player.PlayerViewModel;
import com.ixtedor.music.presentation.player.PlayerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixtedor.music.presentation.playlist.PlaylistDetailViewModel;
import com.ixtedor.music.presentation.playlist.PlaylistDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixtedor.music.presentation.radio.RadioSearchViewModel;
import com.ixtedor.music.presentation.radio.RadioSearchViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixtedor.music.presentation.search.SearchViewModel;
import com.ixtedor.music.presentation.search.SearchViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixtedor.music.presentation.settings.SettingsViewModel;
import com.ixtedor.music.presentation.settings.SettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixtedor.music.service.AudioService;
import com.ixtedor.music.service.AudioService_MembersInjector;
import com.ixtedor.music.service.DownloadService;
import com.ixtedor.music.service.DownloadService_MembersInjector;
import com.ixtedor.music.util.NetworkMonitor;
import com.ixtedor.music.util.SearchQueryCache;
import com.ixtedor.music.util.SnackbarManager;
import com.ixtedor.music.util.ThumbnailCache;
import com.ixtedor.music.worker.DownloadWorker;
import com.ixtedor.music.worker.DownloadWorker_AssistedFactory;
import com.ixtedor.music.worker.LibrarySyncWorker;
import com.ixtedor.music.worker.LibrarySyncWorker_AssistedFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Outside code starts from builder(); the component classes are private and are reached only
 * through the component types they extend or implement.
 */
public final class DaggerIxteDorApp_HiltComponents_SingletonC {
  /**
   * The private constructor keeps this holder class from being instantiated; it has no state of
   * its own.
   */
  private DaggerIxteDorApp_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a new Builder, and each build() creates a separate singleton component with
   * its own providers. Two built components would therefore each create their own AppDatabase and
   * ExoPlayer rather than sharing them.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * The one required input; it stays null until applicationContextModule(...) is called, and
     * build() refuses to proceed while it is null.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException on a null argument, so a null module is rejected
      // here rather than at build(). Calling the setter again replaces the earlier module, and
      // returning this allows chaining before build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public IxteDorApp_HiltComponents.SingletonC build() {
      // If the setter was never called, this throws IllegalStateException naming
      // ApplicationContextModule. No component can then exist without an application context,
      // which many of the bindings below read.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Each call to build() constructs a new component from the same module; the builder keeps no
      // reference to what it built.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Owns the app-wide objects. Each binding is a field holding a provider; the constructor fills
   * them, and child components reach them through the singletonCImpl reference they carry.
   */
  private static final class SingletonCImpl extends IxteDorApp_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    /**
     * Handed to every SwitchingProvider and child builder, which call back into this component's
     * provider fields when they need a dependency.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Like the other provider fields below, this is null until initialize() runs in the
     * constructor, which assigns all forty-nine of them; none is reassigned afterwards. A
     * SwitchingProvider reads these fields when get() is called, so they must be set before any
     * object is requested.
     */
    private Provider<SettingsRepository> provideSettingsRepositoryProvider;

    /**
     * The database provider is the root of every DAO binding: the song, playlist, artist,
     * download, notification, listening-history, radio-station and search-cache DAOs all call its
     * get(), so they share one database instance.
     */
    private Provider<AppDatabase> provideAppDatabaseProvider;

    /**
     * One SongDao instance is shared by MusicRepository, CloudSyncRepository, the library-sync and
     * thumbnail-download workers, and callers of songDao().
     */
    private Provider<SongDao> provideSongDaoProvider;

    private Provider<ThumbnailCache> provideThumbnailCacheProvider;

    private Provider<MusicRepository> provideMusicRepositoryProvider;

    /**
     * The same EqualizerManager object reaches EqualizerViewModel, PlayerViewModel and
     * AudioService, so state held in it is seen by all three.
     */
    private Provider<EqualizerManager> equalizerManagerProvider;

    /**
     * The player is held at app scope, not per service: every AudioService injected by this
     * component receives the object this provider memoizes.
     */
    private Provider<ExoPlayer> provideExoPlayerProvider;

    private Provider<DownloadEngine> provideDownloadEngineProvider;

    private Provider<DownloadDao> provideDownloadDaoProvider;

    private Provider<PlaylistDao> providePlaylistDaoProvider;

    private Provider<ArtistDao> provideArtistDaoProvider;

    private Provider<WorkManager> provideWorkManagerProvider;

    private Provider<CloudSyncRepository> provideCloudSyncRepositoryProvider;

    private Provider<AuthRepository> provideAuthRepositoryProvider;

    private Provider<BillingRepository> billingRepositoryProvider;

    private Provider<UserSessionManager> provideUserSessionManagerProvider;

    private Provider<NotificationDao> provideNotificationDaoProvider;

    private Provider<NotificationRepository> provideNotificationRepositoryProvider;

    /**
     * The three worker-factory providers are wrapped with SingleCheck instead of DoubleCheck;
     * initialize() notes what that changes.
     */
    private Provider<DownloadWorker_AssistedFactory> downloadWorker_AssistedFactoryProvider;

    private Provider<DownloadRepository> provideDownloadRepositoryProvider;

    private Provider<DownloadManager> downloadManagerProvider;

    private Provider<LibrarySyncWorker_AssistedFactory> librarySyncWorker_AssistedFactoryProvider;

    private Provider<ThumbnailDownloadWorker_AssistedFactory> thumbnailDownloadWorker_AssistedFactoryProvider;

    /**
     * This provider is also reached through DoubleCheck.lazy in injectIxteDorApp2, which defers
     * building the loader until the app first asks for it.
     */
    private Provider<ImageLoader> provideImageLoaderProvider;

    /**
     * Shared by MainActivity and by the library, player and playlist-detail view models, so all
     * four hold the same SnackbarManager object.
     */
    private Provider<SnackbarManager> snackbarManagerProvider;

    private Provider<OnboardingPreferences> onboardingPreferencesProvider;

    private Provider<EqualizerPreferences> equalizerPreferencesProvider;

    private Provider<ListeningHistoryDao> provideListeningHistoryDaoProvider;

    private Provider<PermissionRepository> providePermissionRepositoryProvider;

    private Provider<StorageRepository> provideStorageRepositoryProvider;

    private Provider<RadioBrowserApi> provideRadioBrowserApiProvider;

    /**
     * The HTTP client feeds only the Retrofit binding here, and Retrofit in turn feeds only
     * RadioBrowserApi.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<RadioStationDao> provideRadioStationDaoProvider;

    private Provider<RadioRepository> provideRadioRepositoryProvider;

    private Provider<VoiceSearchServiceImpl> voiceSearchServiceImplProvider;

    /**
     * LrcLibApi is built by a module method that takes no arguments, so it receives neither the
     * OkHttpClient nor the Retrofit held by this component.
     */
    private Provider<LrcLibApi> provideLrcLibApiProvider;

    private Provider<LyricsRepository> lyricsRepositoryProvider;

    private Provider<StatsRepository> provideStatsRepositoryProvider;

    private Provider<QueueStateManager> queueStateManagerProvider;

    private Provider<RecommendationPreferences> recommendationPreferencesProvider;

    private Provider<SmartRecommendationEngine> smartRecommendationEngineProvider;

    private Provider<YoutubeDLEngine> youtubeDLEngineProvider;

    private Provider<PipedSearchEngine> providePipedSearchEngineProvider;

    private Provider<SearchSuggestionEngine> searchSuggestionEngineProvider;

    private Provider<SearchCacheDao> provideSearchCacheDaoProvider;

    private Provider<SearchRepository> searchRepositoryProvider;

    private Provider<SearchQueryCache> searchQueryCacheProvider;

    /**
     * NetworkMonitor is consumed here only by DownloadService injection.
     */
    private Provider<NetworkMonitor> networkMonitorProvider;

    /**
     * The module is stored before initialize() so that SwitchingProvider.get(), which reads
     * applicationContextModule for the context, finds it set. initialize() creates no objects, so
     * no binding is built during construction.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Maps each worker's fully qualified class name to the provider of its assisted factory. The
     * keys are plain strings that must equal the class names workers are looked up by, so renaming
     * or moving a worker class without changing its string here leaves that worker without a
     * factory. ImmutableMap.of rejects duplicate keys and null values, and the raw Provider casts
     * bridge the concrete factory types to the wildcard value type.
     */
    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      return ImmutableMap.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("com.ixtedor.music.worker.DownloadWorker", ((Provider) downloadWorker_AssistedFactoryProvider), "com.ixtedor.music.worker.LibrarySyncWorker", ((Provider) librarySyncWorker_AssistedFactoryProvider), "com.ixtedor.music.data.worker.ThumbnailDownloadWorker", ((Provider) thumbnailDownloadWorker_AssistedFactoryProvider));
    }

    /**
     * Builds a new map and a new factory on every call. It is called once per injection of
     * IxteDorApp.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      // The map holds the memoized SingleCheck providers. The map and the HiltWorkerFactory are
      // new on each call, but the assisted factories inside them are reused once built.
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * Wraps a SwitchingProvider in a caching provider for each binding. Each id must match the
     * case with the same number in SwitchingProvider.get(); for example, id 2 here builds
     * SettingsRepository in case 2. Line order does not matter, because a SwitchingProvider reads
     * other fields only inside get(), by which point all of them are set. DoubleCheck builds at
     * most one instance even with concurrent callers, locking on first creation.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // A wrong id would not be caught here. The unchecked cast in get() lets a different type
      // through, and the ClassCastException appears only where a caller uses the object as its
      // declared type.
      this.provideSettingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SettingsRepository>(singletonCImpl, 2));
      this.provideDownloadEngineProvider = DoubleCheck.provider(new SwitchingProvider<DownloadEngine>(singletonCImpl, 1));
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 4));
      this.provideDownloadDaoProvider = DoubleCheck.provider(new SwitchingProvider<DownloadDao>(singletonCImpl, 3));
      this.providePlaylistDaoProvider = DoubleCheck.provider(new SwitchingProvider<PlaylistDao>(singletonCImpl, 6));
      this.provideSongDaoProvider = DoubleCheck.provider(new SwitchingProvider<SongDao>(singletonCImpl, 7));
      this.provideArtistDaoProvider = DoubleCheck.provider(new SwitchingProvider<ArtistDao>(singletonCImpl, 8));
      this.provideWorkManagerProvider = DoubleCheck.provider(new SwitchingProvider<WorkManager>(singletonCImpl, 9));
      this.provideCloudSyncRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CloudSyncRepository>(singletonCImpl, 10));
      this.provideAuthRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepository>(singletonCImpl, 12));
      this.billingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BillingRepository>(singletonCImpl, 13));
      // The first use of this provider builds AuthRepository, BillingRepository,
      // CloudSyncRepository (and through it three DAOs and the database), SettingsRepository and
      // WorkManager, if they do not exist yet.
      this.provideUserSessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<UserSessionManager>(singletonCImpl, 11));
      this.provideNotificationDaoProvider = DoubleCheck.provider(new SwitchingProvider<NotificationDao>(singletonCImpl, 15));
      this.provideNotificationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NotificationRepository>(singletonCImpl, 14));
      // MusicRepository pulls in eight dependencies. Traced from a first musicRepository() call on
      // a fresh component: case 5 asks for the playlist DAO, case 6 asks for the database, and
      // case 4 builds it. The song and artist DAOs then reuse that database, and the later
      // arguments build WorkManager, CloudSyncRepository, UserSessionManager and
      // NotificationRepository in turn.
      this.provideMusicRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MusicRepository>(singletonCImpl, 5));
      // SingleCheck memoizes without locking, so two threads racing on the first get() may each
      // build and receive a factory. The anonymous factories in cases 0, 16 and 19 hold nothing
      // but the component reference, and the workers they create get their dependencies from the
      // DoubleCheck providers either way.
      this.downloadWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<DownloadWorker_AssistedFactory>(singletonCImpl, 0));
      this.provideDownloadRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DownloadRepository>(singletonCImpl, 18));
      // DownloadManager (id 17) depends on DownloadRepository (id 18), which depends on
      // UserSessionManager; nothing in this chain asks back for DownloadManager.
      this.downloadManagerProvider = DoubleCheck.provider(new SwitchingProvider<DownloadManager>(singletonCImpl, 17));
      this.librarySyncWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<LibrarySyncWorker_AssistedFactory>(singletonCImpl, 16));
      this.thumbnailDownloadWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<ThumbnailDownloadWorker_AssistedFactory>(singletonCImpl, 19));
      this.provideImageLoaderProvider = DoubleCheck.provider(new SwitchingProvider<ImageLoader>(singletonCImpl, 20));
      this.provideThumbnailCacheProvider = DoubleCheck.provider(new SwitchingProvider<ThumbnailCache>(singletonCImpl, 21));
      this.snackbarManagerProvider = DoubleCheck.provider(new SwitchingProvider<SnackbarManager>(singletonCImpl, 22));
      this.onboardingPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<OnboardingPreferences>(singletonCImpl, 23));
      this.equalizerManagerProvider = DoubleCheck.provider(new SwitchingProvider<EqualizerManager>(singletonCImpl, 24));
      this.equalizerPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<EqualizerPreferences>(singletonCImpl, 25));
      this.provideListeningHistoryDaoProvider = DoubleCheck.provider(new SwitchingProvider<ListeningHistoryDao>(singletonCImpl, 26));
      this.providePermissionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PermissionRepository>(singletonCImpl, 27));
      this.provideStorageRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<StorageRepository>(singletonCImpl, 28));
      // The HTTP client, Retrofit and RadioBrowserApi form a chain. The first RadioBrowserApi
      // request builds Retrofit (id 31), which builds the client (id 32), and all three are reused
      // after that.
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 32));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 31));
      this.provideRadioBrowserApiProvider = DoubleCheck.provider(new SwitchingProvider<RadioBrowserApi>(singletonCImpl, 30));
      this.provideRadioStationDaoProvider = DoubleCheck.provider(new SwitchingProvider<RadioStationDao>(singletonCImpl, 33));
      // RadioRepository (id 29) is the entry to that chain; it also needs the radio-station DAO
      // and the Application object.
      this.provideRadioRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RadioRepository>(singletonCImpl, 29));
      this.voiceSearchServiceImplProvider = DoubleCheck.provider(new SwitchingProvider<VoiceSearchServiceImpl>(singletonCImpl, 34));
      this.provideLrcLibApiProvider = DoubleCheck.provider(new SwitchingProvider<LrcLibApi>(singletonCImpl, 36));
      this.lyricsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LyricsRepository>(singletonCImpl, 35));
      this.provideStatsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<StatsRepository>(singletonCImpl, 37));
      this.queueStateManagerProvider = DoubleCheck.provider(new SwitchingProvider<QueueStateManager>(singletonCImpl, 38));
      this.recommendationPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<RecommendationPreferences>(singletonCImpl, 40));
      this.smartRecommendationEngineProvider = DoubleCheck.provider(new SwitchingProvider<SmartRecommendationEngine>(singletonCImpl, 39));
      this.youtubeDLEngineProvider = DoubleCheck.provider(new SwitchingProvider<YoutubeDLEngine>(singletonCImpl, 42));
      this.providePipedSearchEngineProvider = DoubleCheck.provider(new SwitchingProvider<PipedSearchEngine>(singletonCImpl, 43));
      this.searchSuggestionEngineProvider = DoubleCheck.provider(new SwitchingProvider<SearchSuggestionEngine>(singletonCImpl, 44));
      this.provideSearchCacheDaoProvider = DoubleCheck.provider(new SwitchingProvider<SearchCacheDao>(singletonCImpl, 45));
      this.searchRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SearchRepository>(singletonCImpl, 41));
      this.searchQueryCacheProvider = DoubleCheck.provider(new SwitchingProvider<SearchQueryCache>(singletonCImpl, 46));
      // The player is bound at app scope although AudioService is its consumer here, so the player
      // object stays alive as long as this component is referenced, across service instances.
      this.provideExoPlayerProvider = DoubleCheck.provider(new SwitchingProvider<ExoPlayer>(singletonCImpl, 47));
      this.networkMonitorProvider = DoubleCheck.provider(new SwitchingProvider<NetworkMonitor>(singletonCImpl, 48));
    }

    /**
     * Called with the application instance to fill its worker-factory and image-loader fields. A
     * second call would build a new worker factory and set it again.
     */
    @Override
    public void injectIxteDorApp(IxteDorApp ixteDorApp) {
      injectIxteDorApp2(ixteDorApp);
    }

    /**
     * No values are contributed, so a reader of this flag set receives an empty set.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Returns a new builder per call. The retained component it builds shares this component's
      // providers but has its own lifecycle provider.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Returns a new builder per call, so each service gets its own ServiceCImpl, while the
      // objects injected into it come from this component.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Entry points for code that asks the component directly instead of being injected. They
     * return the same memoized instances that injection hands out, building them on the first
     * call.
     */
    @Override
    public MusicRepository musicRepository() {
      return provideMusicRepositoryProvider.get();
    }

    @Override
    public SongDao songDao() {
      // Returns the same SongDao instance that is injected into the repositories and workers.
      return provideSongDaoProvider.get();
    }

    @Override
    public ThumbnailCache thumbnailCache() {
      // ThumbnailCache comes from a module method with no arguments, so it receives nothing from
      // this component.
      return provideThumbnailCacheProvider.get();
    }

    @CanIgnoreReturnValue
    private IxteDorApp injectIxteDorApp2(IxteDorApp instance) {
      // The three workers registered in the map get their dependencies only through the factory
      // handed to IxteDorApp here.
      IxteDorApp_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      // The loader is wrapped in a Lazy, so injecting the app does not build it. The first
      // Lazy.get() builds it through the memoizing provider, and later calls, like other users of
      // that provider, get the same loader.
      IxteDorApp_MembersInjector.injectImageLoader(instance, DoubleCheck.lazy(provideImageLoaderProvider));
      return instance;
    }

    /**
     * One class serves all forty-nine app-wide bindings, selected by id. get() constructs a new
     * object on each call; the caching lives in the DoubleCheck or SingleCheck wrapper set up in
     * initialize(), so calling an unwrapped SwitchingProvider directly would create, for example,
     * a second AppDatabase.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Selects the switch case. Valid values are 0 to 48; any other value reaches the default
       * branch and throws AssertionError.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Dependencies are taken through the component's wrapped provider fields rather than
        // constructed here. A nested get() therefore reuses an existing singleton or creates the
        // one shared instance.
        switch (id) {
          case 0: // com.ixtedor.music.worker.DownloadWorker_AssistedFactory 
          // The returned factory is what the worker map holds for DownloadWorker. Each create()
          // makes a new worker from the per-run context and parameters that WorkManager supplies,
          // together with the shared download engine, download DAO and MusicRepository. Those
          // shared objects are fetched at create() time, not when the factory is built.
          return (T) new DownloadWorker_AssistedFactory() {
            @Override
            public DownloadWorker create(Context context, WorkerParameters workerParams) {
              return new DownloadWorker(context, workerParams, singletonCImpl.provideDownloadEngineProvider.get(), singletonCImpl.provideDownloadDaoProvider.get(), singletonCImpl.provideMusicRepositoryProvider.get());
            }
          };

          case 1: // com.ixtedor.music.data.download.DownloadEngine 
          // The download engine needs SettingsRepository; if settings have not been requested yet,
          // this call builds them first through case 2.
          return (T) AppModule_ProvideDownloadEngineFactory.provideDownloadEngine(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSettingsRepositoryProvider.get());

          case 2: // com.ixtedor.music.domain.repository.SettingsRepository 
          // SettingsRepository depends only on the application context, so it can be created
          // before any other binding.
          return (T) AppModule_ProvideSettingsRepositoryFactory.provideSettingsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.ixtedor.music.data.local.dao.DownloadDao 
          // All eight DAO cases call the same database provider, so the first DAO requested builds
          // the database and the others reuse it.
          return (T) AppModule_ProvideDownloadDaoFactory.provideDownloadDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 4: // com.ixtedor.music.data.local.AppDatabase 
          // The database is built from the application context supplied by the module, not from an
          // activity or service.
          return (T) AppModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.ixtedor.music.domain.repository.MusicRepository 
          // Java evaluates arguments left to right, so on a fresh component this line builds, in
          // order: the playlist, song and artist DAOs (with the database), WorkManager,
          // CloudSyncRepository, UserSessionManager with its own dependencies, and
          // NotificationRepository. Making any of these depend on MusicRepository would send the
          // build back into this case before it returns.
          return (T) AppModule_ProvideMusicRepositoryFactory.provideMusicRepository(singletonCImpl.providePlaylistDaoProvider.get(), singletonCImpl.provideSongDaoProvider.get(), singletonCImpl.provideArtistDaoProvider.get(), singletonCImpl.provideWorkManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCloudSyncRepositoryProvider.get(), singletonCImpl.provideUserSessionManagerProvider.get(), singletonCImpl.provideNotificationRepositoryProvider.get());

          case 6: // com.ixtedor.music.data.local.dao.PlaylistDao 
          return (T) AppModule_ProvidePlaylistDaoFactory.providePlaylistDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 7: // com.ixtedor.music.data.local.dao.SongDao 
          return (T) AppModule_ProvideSongDaoFactory.provideSongDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 8: // com.ixtedor.music.data.local.dao.ArtistDao 
          return (T) AppModule_ProvideArtistDaoFactory.provideArtistDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 9: // androidx.work.WorkManager 
          return (T) AppModule_ProvideWorkManagerFactory.provideWorkManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // com.ixtedor.music.data.repository.sync.CloudSyncRepository 
          // CloudSyncRepository reads the same three DAOs that MusicRepository receives, so both
          // work against one database.
          return (T) DataModule_ProvideCloudSyncRepositoryFactory.provideCloudSyncRepository(singletonCImpl.providePlaylistDaoProvider.get(), singletonCImpl.provideSongDaoProvider.get(), singletonCImpl.provideArtistDaoProvider.get());

          case 11: // com.ixtedor.music.data.session.UserSessionManager 
          // UserSessionManager is built from authentication, billing, cloud sync, settings and
          // WorkManager. DownloadRepository, MusicRepository, LibrarySyncWorker,
          // DownloadPlaylistUseCase and the home, player and settings view models all receive this
          // one instance.
          return (T) AppModule_ProvideUserSessionManagerFactory.provideUserSessionManager(singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.billingRepositoryProvider.get(), singletonCImpl.provideCloudSyncRepositoryProvider.get(), singletonCImpl.provideSettingsRepositoryProvider.get(), singletonCImpl.provideWorkManagerProvider.get());

          case 12: // com.ixtedor.music.domain.repository.auth.AuthRepository 
          // AuthRepository is built by the data module from the application context.
          return (T) DataModule_ProvideAuthRepositoryFactory.provideAuthRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // com.ixtedor.music.data.repository.billing.BillingRepository 
          // BillingRepository is constructed directly rather than through a module method, so this
          // call depends on its constructor signature.
          return (T) new BillingRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // com.ixtedor.music.domain.repository.NotificationRepository 
          // NotificationRepository is built from the notification DAO; MusicRepository,
          // NotificationsViewModel and PlayerViewModel share the instance.
          return (T) AppModule_ProvideNotificationRepositoryFactory.provideNotificationRepository(singletonCImpl.provideNotificationDaoProvider.get());

          case 15: // com.ixtedor.music.data.local.dao.NotificationDao 
          return (T) AppModule_ProvideNotificationDaoFactory.provideNotificationDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 16: // com.ixtedor.music.worker.LibrarySyncWorker_AssistedFactory 
          // Factory for LibrarySyncWorker. Each worker it creates receives the shared
          // DownloadManager, so the first sync run may be what builds DownloadManager and
          // DownloadRepository.
          return (T) new LibrarySyncWorker_AssistedFactory() {
            @Override
            public LibrarySyncWorker create(Context context, WorkerParameters workerParams) {
              return new LibrarySyncWorker(context, workerParams, singletonCImpl.provideCloudSyncRepositoryProvider.get(), singletonCImpl.provideSongDaoProvider.get(), singletonCImpl.downloadManagerProvider.get(), singletonCImpl.provideUserSessionManagerProvider.get());
            }
          };

          case 17: // com.ixtedor.music.data.download.DownloadManager 
          // DownloadManager takes the application context and the shared DownloadRepository.
          return (T) new DownloadManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDownloadRepositoryProvider.get());

          case 18: // com.ixtedor.music.domain.repository.DownloadRepository 
          // DownloadRepository is shared by DownloadManager, DownloadService, SearchViewModel,
          // HomeViewModel and five download-related use cases, which all hold this same instance.
          return (T) AppModule_ProvideDownloadRepositoryFactory.provideDownloadRepository(singletonCImpl.provideDownloadDaoProvider.get(), singletonCImpl.provideWorkManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideUserSessionManagerProvider.get());

          case 19: // com.ixtedor.music.data.worker.ThumbnailDownloadWorker_AssistedFactory 
          // Factory for ThumbnailDownloadWorker; its workers read the song and artist DAOs, both
          // backed by the shared database.
          return (T) new ThumbnailDownloadWorker_AssistedFactory() {
            @Override
            public ThumbnailDownloadWorker create(Context appContext, WorkerParameters params) {
              return new ThumbnailDownloadWorker(appContext, params, singletonCImpl.provideSongDaoProvider.get(), singletonCImpl.provideArtistDaoProvider.get());
            }
          };

          case 20: // coil.ImageLoader 
          // The image loader is built from the application context; IxteDorApp receives it lazily.
          return (T) AppModule_ProvideImageLoaderFactory.provideImageLoader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // com.ixtedor.music.util.ThumbnailCache 
          return (T) AppModule_ProvideThumbnailCacheFactory.provideThumbnailCache();

          case 22: // com.ixtedor.music.util.SnackbarManager 
          // SnackbarManager takes no arguments; the DoubleCheck wrapper makes this one object
          // app-wide.
          return (T) new SnackbarManager();

          case 23: // com.ixtedor.music.data.preferences.OnboardingPreferences 
          // OnboardingPreferences is consumed only by MainActivity injection.
          return (T) new OnboardingPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 24: // com.ixtedor.music.domain.audio.EqualizerManager 
          // EqualizerManager takes no arguments. The same object goes to the player view model,
          // the equalizer view model and the audio service.
          return (T) new EqualizerManager();

          case 25: // com.ixtedor.music.data.preferences.EqualizerPreferences 
          // EqualizerPreferences is injected only into EqualizerViewModel, alongside the shared
          // EqualizerManager.
          return (T) new EqualizerPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 26: // com.ixtedor.music.data.local.dao.ListeningHistoryDao 
          // The listening-history DAO is used by HistoryViewModel directly and by StatsRepository.
          return (T) AppModule_ProvideListeningHistoryDaoFactory.provideListeningHistoryDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 27: // com.ixtedor.music.domain.repository.PermissionRepository 
          // PermissionRepository and StorageRepository (next case) are each used by both download
          // use cases; PermissionRepository also goes to HomeViewModel directly.
          return (T) AppModule_ProvidePermissionRepositoryFactory.providePermissionRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 28: // com.ixtedor.music.domain.repository.StorageRepository 
          return (T) AppModule_ProvideStorageRepositoryFactory.provideStorageRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 29: // com.ixtedor.music.domain.repository.RadioRepository 
          // RadioRepository receives the Application object rather than a Context. It combines the
          // remote radio API with the local radio-station DAO.
          return (T) NetworkModule_ProvideRadioRepositoryFactory.provideRadioRepository(singletonCImpl.provideRadioBrowserApiProvider.get(), singletonCImpl.provideRadioStationDaoProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 30: // com.ixtedor.music.data.remote.RadioBrowserApi 
          // RadioBrowserApi is created from the shared Retrofit instance.
          return (T) NetworkModule_ProvideRadioBrowserApiFactory.provideRadioBrowserApi(singletonCImpl.provideRetrofitProvider.get());

          case 31: // retrofit2.Retrofit 
          // Retrofit is built over the shared HTTP client.
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideOkHttpClientProvider.get());

          case 32: // okhttp3.OkHttpClient 
          // The HTTP client's module method takes no arguments, so it is the end of this chain.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient();

          case 33: // com.ixtedor.music.data.local.dao.RadioStationDao 
          return (T) AppModule_ProvideRadioStationDaoFactory.provideRadioStationDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 34: // com.ixtedor.music.data.service.VoiceSearchServiceImpl 
          // VoiceSearchServiceImpl is shared by LibraryViewModel and SearchViewModel.
          return (T) new VoiceSearchServiceImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 35: // com.ixtedor.music.domain.repository.LyricsRepository 
          // LyricsRepository is constructed directly around LrcLibApi; LyricsUseCase pairs it with
          // MusicRepository.
          return (T) new LyricsRepository(singletonCImpl.provideLrcLibApiProvider.get());

          case 36: // com.ixtedor.music.data.remote.LrcLibApi 
          return (T) NetworkModule_ProvideLrcLibApiFactory.provideLrcLibApi();

          case 37: // com.ixtedor.music.data.repository.stats.StatsRepository 
          // StatsRepository reads listening history through the DAO; PlayerViewModel is its only
          // consumer here.
          return (T) AppModule_ProvideStatsRepositoryFactory.provideStatsRepository(singletonCImpl.provideListeningHistoryDaoProvider.get());

          case 38: // com.ixtedor.music.domain.queue.QueueStateManager 
          // QueueStateManager is built from the application context and given only to
          // PlayerViewModel.
          return (T) new QueueStateManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 39: // com.ixtedor.music.domain.queue.SmartRecommendationEngine 
          // SmartRecommendationEngine depends on RecommendationPreferences (id 40), which this
          // call builds first if needed.
          return (T) new SmartRecommendationEngine(singletonCImpl.recommendationPreferencesProvider.get());

          case 40: // com.ixtedor.music.data.preferences.RecommendationPreferences 
          return (T) new RecommendationPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 41: // com.ixtedor.music.domain.repository.SearchRepository 
          // SearchRepository gathers three search engines and the search-cache DAO, so asking for
          // it builds all four on first use.
          return (T) new SearchRepository(singletonCImpl.youtubeDLEngineProvider.get(), singletonCImpl.providePipedSearchEngineProvider.get(), singletonCImpl.searchSuggestionEngineProvider.get(), singletonCImpl.provideSearchCacheDaoProvider.get());

          case 42: // com.ixtedor.music.data.download.YoutubeDLEngine 
          // This engine also reads SettingsRepository, the same instance that the download engine,
          // MainActivity and DownloadService receive.
          return (T) new YoutubeDLEngine(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSettingsRepositoryProvider.get());

          case 43: // com.ixtedor.music.data.download.PipedSearchEngine 
          // The Piped search engine comes from a module method with no arguments.
          return (T) AppModule_ProvidePipedSearchEngineFactory.providePipedSearchEngine();

          case 44: // com.ixtedor.music.data.download.SearchSuggestionEngine 
          return (T) new SearchSuggestionEngine();

          case 45: // com.ixtedor.music.data.local.dao.SearchCacheDao 
          return (T) AppModule_ProvideSearchCacheDaoFactory.provideSearchCacheDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 46: // com.ixtedor.music.util.SearchQueryCache 
          // SearchQueryCache takes no arguments and is held app-wide, so SearchViewModel instances
          // created at different times get the same cache object.
          return (T) new SearchQueryCache();

          case 47: // androidx.media3.exoplayer.ExoPlayer 
          // The player is built from the application context.
          return (T) ServiceModule_Companion_ProvideExoPlayerFactory.provideExoPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 48: // com.ixtedor.music.util.NetworkMonitor 
          // NetworkMonitor needs only the application context.
          return (T) new NetworkMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reached only by an id outside 0 to 48, which initialize() does not use; the
          // AssertionError carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds the activity-retained component; a SavedStateHandleHolder must be supplied before
   * build().
   */
  private static final class ActivityRetainedCBuilder implements IxteDorApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Rejects null immediately with NullPointerException; a second call replaces the earlier
      // holder.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public IxteDorApp_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if the holder was never supplied.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds one service component per Service; the service must be supplied before build().
   */
  private static final class ServiceCBuilder implements IxteDorApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public IxteDorApp_HiltComponents.ServiceC build() {
      // A missing service makes build() throw IllegalStateException.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Carries all four ancestor components so the new component can reach them; only the View is
   * supplied per build.
   */
  private static final class ViewWithFragmentCBuilder implements IxteDorApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public IxteDorApp_HiltComponents.ViewWithFragmentC build() {
      // A missing view throws IllegalStateException; otherwise a new component is created around
      // the four stored parents.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds a view component for a view with no fragment parent, so it carries only the singleton,
   * retained and activity components.
   */
  private static final class ViewCBuilder implements IxteDorApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public IxteDorApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds a view-model component; both the SavedStateHandle and the ViewModelLifecycle are
   * required.
   */
  private static final class ViewModelCBuilder implements IxteDorApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public IxteDorApp_HiltComponents.ViewModelC build() {
      // The two checks run in this order, so if both inputs are missing the exception names
      // SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build yields a separate component holding the given handle, so view models built
      // through different components do not share a SavedStateHandle.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds an activity component; the activity must be supplied first.
   */
  private static final class ActivityCBuilder implements IxteDorApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public IxteDorApp_HiltComponents.ActivityC build() {
      // A missing activity makes build() throw IllegalStateException.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a fragment component that carries its activity and retained parents.
   */
  private static final class FragmentCBuilder implements IxteDorApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public IxteDorApp_HiltComponents.FragmentC build() {
      // A missing fragment makes build() throw IllegalStateException.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Component for a view inside a fragment. It keeps its parent references but exposes no bindings
   * of its own.
   */
  private static final class ViewWithFragmentCImpl extends IxteDorApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment component; it adds no bindings and routes view-model creation through its activity.
   */
  private static final class FragmentCImpl extends IxteDorApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity component, so a fragment's view models use the same key set and
      // a ViewModelCBuilder tied to the same activity-retained component as the activity's own
      // view models.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Returns a new builder per call, with this fragment component as the parent.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Component for a view with no fragment parent; it exposes no bindings of its own.
   */
  private static final class ViewCImpl extends IxteDorApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Activity component: injects MainActivity and creates view-model factories and child builders.
   */
  private static final class ActivityCImpl extends IxteDorApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new factory on each call, pairing the view-model key set with a fresh
      // ViewModelCBuilder. View models created through it are tied to the activity-retained
      // component rather than to this activity component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Holds twelve keys, one per view-model class that ViewModelCImpl has a provider for. The
      // set and getHiltViewModelMap are listed separately, so a new view model needs an entry in
      // both.
      return ImmutableSet.<String>of(ArtistDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), AuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EqualizerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), HistoryViewModel_HiltModules_KeyModule_ProvideFactory.provide(), HomeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LibraryViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NotificationsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PlayerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PlaylistDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RadioSearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder per call over the activity-retained component.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Returns a new builder per call, with this activity component as the fragment's parent.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Returns a new builder per call for views attached directly to this activity.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @CanIgnoreReturnValue
    private MainActivity injectMainActivity2(MainActivity instance) {
      // MainActivity receives three app-wide objects, set in this order. All of them come from
      // memoizing providers, so each MainActivity instance injected by any activity component gets
      // the same objects.
      MainActivity_MembersInjector.injectSnackbarManager(instance, singletonCImpl.snackbarManagerProvider.get());
      MainActivity_MembersInjector.injectOnboardingPreferences(instance, singletonCImpl.onboardingPreferencesProvider.get());
      MainActivity_MembersInjector.injectSettingsRepository(instance, singletonCImpl.provideSettingsRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * View-model component: one SwitchingProvider per view model, without a caching wrapper, plus
   * helper methods that build use cases.
   */
  private static final class ViewModelCImpl extends IxteDorApp_HiltComponents.ViewModelC {
    /**
     * The handle given at build(); ArtistDetailViewModel and PlaylistDetailViewModel receive it
     * directly.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These providers are not wrapped in DoubleCheck, so each get() constructs a new view model;
     * keeping one instance per screen is up to whoever calls the map's providers.
     */
    private Provider<ArtistDetailViewModel> artistDetailViewModelProvider;

    private Provider<AuthViewModel> authViewModelProvider;

    private Provider<EqualizerViewModel> equalizerViewModelProvider;

    private Provider<HistoryViewModel> historyViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<LibraryViewModel> libraryViewModelProvider;

    private Provider<NotificationsViewModel> notificationsViewModelProvider;

    private Provider<PlayerViewModel> playerViewModelProvider;

    private Provider<PlaylistDetailViewModel> playlistDetailViewModelProvider;

    private Provider<RadioSearchViewModel> radioSearchViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // savedStateHandle is assigned before initialize() runs, and initialize() only assigns
      // providers, so no view model is built during construction.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Each use-case helper constructs a new object per call from app-wide repositories. Two view
     * models therefore get different use-case objects working over the same repositories.
     */
    private DownloadSongUseCase downloadSongUseCase() {
      return new DownloadSongUseCase(singletonCImpl.provideDownloadRepositoryProvider.get(), singletonCImpl.providePermissionRepositoryProvider.get(), singletonCImpl.provideStorageRepositoryProvider.get());
    }

    private DownloadPlaylistUseCase downloadPlaylistUseCase() {
      // DownloadPlaylistUseCase pulls in seven app-wide objects, including DownloadManager and
      // UserSessionManager, so the first HomeViewModel on a fresh component can trigger building
      // much of the download and session graph.
      return new DownloadPlaylistUseCase(singletonCImpl.provideDownloadRepositoryProvider.get(), singletonCImpl.providePermissionRepositoryProvider.get(), singletonCImpl.provideStorageRepositoryProvider.get(), singletonCImpl.provideMusicRepositoryProvider.get(), singletonCImpl.provideDownloadEngineProvider.get(), singletonCImpl.downloadManagerProvider.get(), singletonCImpl.provideUserSessionManagerProvider.get());
    }

    private ObserveActiveDownloadsUseCase observeActiveDownloadsUseCase() {
      // Called by both HomeViewModel and LibraryViewModel, each of which gets its own instance.
      return new ObserveActiveDownloadsUseCase(singletonCImpl.provideDownloadRepositoryProvider.get());
    }

    private GetLibrarySongsUseCase getLibrarySongsUseCase() {
      return new GetLibrarySongsUseCase(singletonCImpl.provideMusicRepositoryProvider.get());
    }

    private GetPlaylistsUseCase getPlaylistsUseCase() {
      return new GetPlaylistsUseCase(singletonCImpl.provideMusicRepositoryProvider.get());
    }

    private PlaylistContentUseCase playlistContentUseCase() {
      return new PlaylistContentUseCase(singletonCImpl.provideMusicRepositoryProvider.get());
    }

    private ToggleFavoriteUseCase toggleFavoriteUseCase() {
      return new ToggleFavoriteUseCase(singletonCImpl.provideMusicRepositoryProvider.get());
    }

    private DeleteSongUseCase deleteSongUseCase() {
      return new DeleteSongUseCase(singletonCImpl.provideMusicRepositoryProvider.get());
    }

    private ManagePlaylistUseCase managePlaylistUseCase() {
      return new ManagePlaylistUseCase(singletonCImpl.provideMusicRepositoryProvider.get());
    }

    private CancelDownloadUseCase cancelDownloadUseCase() {
      return new CancelDownloadUseCase(singletonCImpl.provideDownloadRepositoryProvider.get());
    }

    private RetryDownloadUseCase retryDownloadUseCase() {
      return new RetryDownloadUseCase(singletonCImpl.provideDownloadRepositoryProvider.get());
    }

    private GetSongCountUseCase getSongCountUseCase() {
      return new GetSongCountUseCase(singletonCImpl.provideMusicRepositoryProvider.get());
    }

    private GetFavoriteSongCountUseCase getFavoriteSongCountUseCase() {
      return new GetFavoriteSongCountUseCase(singletonCImpl.provideMusicRepositoryProvider.get());
    }

    private LyricsUseCase lyricsUseCase() {
      // Combines MusicRepository with the lyrics repository; PlayerViewModel is its only caller.
      return new LyricsUseCase(singletonCImpl.provideMusicRepositoryProvider.get(), singletonCImpl.lyricsRepositoryProvider.get());
    }

    /**
     * Ids 0 to 11 select the cases in the nested SwitchingProvider. As with the app-wide one, its
     * get() reads fields only when called.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.artistDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.authViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.equalizerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.historyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.libraryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.notificationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.playerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.playlistDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.radioSearchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
    }

    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are the fully qualified view-model class names, with twelve entries sized ahead by
      // builderWithExpectedSize. build() throws IllegalArgumentException on a duplicate key. The
      // map is rebuilt on each call but refers to the same provider objects.
      return ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(12).put("com.ixtedor.music.presentation.artist.ArtistDetailViewModel", ((Provider) artistDetailViewModelProvider)).put("com.ixtedor.music.presentation.auth.AuthViewModel", ((Provider) authViewModelProvider)).put("com.ixtedor.music.presentation.equalizer.EqualizerViewModel", ((Provider) equalizerViewModelProvider)).put("com.ixtedor.music.presentation.history.HistoryViewModel", ((Provider) historyViewModelProvider)).put("com.ixtedor.music.presentation.home.HomeViewModel", ((Provider) homeViewModelProvider)).put("com.ixtedor.music.presentation.library.LibraryViewModel", ((Provider) libraryViewModelProvider)).put("com.ixtedor.music.presentation.notifications.NotificationsViewModel", ((Provider) notificationsViewModelProvider)).put("com.ixtedor.music.presentation.player.PlayerViewModel", ((Provider) playerViewModelProvider)).put("com.ixtedor.music.presentation.playlist.PlaylistDetailViewModel", ((Provider) playlistDetailViewModelProvider)).put("com.ixtedor.music.presentation.radio.RadioSearchViewModel", ((Provider) radioSearchViewModelProvider)).put("com.ixtedor.music.presentation.search.SearchViewModel", ((Provider) searchViewModelProvider)).put("com.ixtedor.music.presentation.settings.SettingsViewModel", ((Provider) settingsViewModelProvider)).build();
    }

    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      // No view model is registered for assisted creation, so this map is empty.
      return ImmutableMap.<String, Object>of();
    }

    /**
     * Builds view models by id; unlike the app-wide provider, its results are not cached.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.ixtedor.music.presentation.artist.ArtistDetailViewModel 
          // The handle comes from the enclosing view-model component, so ArtistDetailViewModels
          // built from different components get different handles.
          return (T) new ArtistDetailViewModel(singletonCImpl.provideMusicRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 1: // com.ixtedor.music.presentation.auth.AuthViewModel 
          return (T) new AuthViewModel(singletonCImpl.provideAuthRepositoryProvider.get());

          case 2: // com.ixtedor.music.presentation.equalizer.EqualizerViewModel 
          return (T) new EqualizerViewModel(singletonCImpl.equalizerManagerProvider.get(), singletonCImpl.equalizerPreferencesProvider.get());

          case 3: // com.ixtedor.music.presentation.history.HistoryViewModel 
          return (T) new HistoryViewModel(singletonCImpl.provideListeningHistoryDaoProvider.get());

          case 4: // com.ixtedor.music.presentation.home.HomeViewModel 
          // HomeViewModel takes eleven arguments. Three are use cases created fresh by this
          // component, and the rest are app-wide objects or the Application from the module.
          return (T) new HomeViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideMusicRepositoryProvider.get(), viewModelCImpl.downloadSongUseCase(), viewModelCImpl.downloadPlaylistUseCase(), viewModelCImpl.observeActiveDownloadsUseCase(), singletonCImpl.providePermissionRepositoryProvider.get(), singletonCImpl.downloadManagerProvider.get(), singletonCImpl.provideRadioRepositoryProvider.get(), singletonCImpl.provideUserSessionManagerProvider.get(), singletonCImpl.provideCloudSyncRepositoryProvider.get(), singletonCImpl.provideDownloadRepositoryProvider.get());

          case 5: // com.ixtedor.music.presentation.library.LibraryViewModel 
          // LibraryViewModel takes thirteen arguments. Eleven are new use cases: eight over
          // MusicRepository and three over DownloadRepository. The other two are the shared
          // voice-search service and SnackbarManager.
          return (T) new LibraryViewModel(viewModelCImpl.getLibrarySongsUseCase(), viewModelCImpl.getPlaylistsUseCase(), viewModelCImpl.playlistContentUseCase(), viewModelCImpl.toggleFavoriteUseCase(), viewModelCImpl.deleteSongUseCase(), viewModelCImpl.managePlaylistUseCase(), viewModelCImpl.observeActiveDownloadsUseCase(), viewModelCImpl.cancelDownloadUseCase(), viewModelCImpl.retryDownloadUseCase(), singletonCImpl.voiceSearchServiceImplProvider.get(), viewModelCImpl.getSongCountUseCase(), viewModelCImpl.getFavoriteSongCountUseCase(), singletonCImpl.snackbarManagerProvider.get());

          case 6: // com.ixtedor.music.presentation.notifications.NotificationsViewModel 
          return (T) new NotificationsViewModel(singletonCImpl.provideNotificationRepositoryProvider.get());

          case 7: // com.ixtedor.music.presentation.player.PlayerViewModel 
          // PlayerViewModel takes twelve arguments; its first construction may be what builds
          // StatsRepository, QueueStateManager and the recommendation engine with its preferences.
          return (T) new PlayerViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideMusicRepositoryProvider.get(), singletonCImpl.provideRadioRepositoryProvider.get(), singletonCImpl.provideUserSessionManagerProvider.get(), singletonCImpl.billingRepositoryProvider.get(), viewModelCImpl.lyricsUseCase(), singletonCImpl.snackbarManagerProvider.get(), singletonCImpl.provideStatsRepositoryProvider.get(), singletonCImpl.equalizerManagerProvider.get(), singletonCImpl.queueStateManagerProvider.get(), singletonCImpl.smartRecommendationEngineProvider.get(), singletonCImpl.provideNotificationRepositoryProvider.get());

          case 8: // com.ixtedor.music.presentation.playlist.PlaylistDetailViewModel 
          // PlaylistDetailViewModel uses the download DAO directly rather than DownloadRepository,
          // and it receives the component's SavedStateHandle.
          return (T) new PlaylistDetailViewModel(singletonCImpl.provideMusicRepositoryProvider.get(), singletonCImpl.provideDownloadDaoProvider.get(), singletonCImpl.snackbarManagerProvider.get(), viewModelCImpl.savedStateHandle);

          case 9: // com.ixtedor.music.presentation.radio.RadioSearchViewModel 
          // RadioSearchViewModel shares RadioRepository with the home and player view models.
          return (T) new RadioSearchViewModel(singletonCImpl.provideRadioRepositoryProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 10: // com.ixtedor.music.presentation.search.SearchViewModel 
          // SearchViewModel takes six arguments; its first construction builds SearchRepository
          // and its three engines if they do not exist yet.
          return (T) new SearchViewModel(singletonCImpl.searchRepositoryProvider.get(), singletonCImpl.provideDownloadRepositoryProvider.get(), singletonCImpl.provideMusicRepositoryProvider.get(), singletonCImpl.voiceSearchServiceImplProvider.get(), singletonCImpl.searchQueryCacheProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 11: // com.ixtedor.music.presentation.settings.SettingsViewModel 
          // SettingsViewModel receives the plain application Context rather than the Application
          // object, along with seven app-wide repositories and managers.
          return (T) new SettingsViewModel(singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.provideSettingsRepositoryProvider.get(), singletonCImpl.billingRepositoryProvider.get(), singletonCImpl.provideUserSessionManagerProvider.get(), singletonCImpl.provideCloudSyncRepositoryProvider.get(), singletonCImpl.provideMusicRepositoryProvider.get(), singletonCImpl.downloadManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reached only by an id outside 0 to 11, and throws AssertionError with that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity-retained component: holds one lifecycle object and creates activity builders that
   * share it.
   */
  private static final class ActivityRetainedCImpl extends IxteDorApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so getActivityRetainedLifecycle() returns one object per retained
     * component.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Returns a new builder per call, so each activity gets its own ActivityCImpl under this
      // retained component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Nested provider with a single case; its result is cached by the DoubleCheck wrapper in
     * initialize().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from a library module method that takes no arguments.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service component: performs member injection for DownloadService and AudioService from
   * app-wide providers.
   */
  private static final class ServiceCImpl extends IxteDorApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectDownloadService(DownloadService downloadService) {
      injectDownloadService2(downloadService);
    }

    @Override
    public void injectAudioService(AudioService audioService) {
      injectAudioService2(audioService);
    }

    @CanIgnoreReturnValue
    private DownloadService injectDownloadService2(DownloadService instance) {
      // DownloadService receives five app-wide objects, set in this order. The download repository
      // and engine are the same instances that the workers and view models use.
      DownloadService_MembersInjector.injectDownloadRepository(instance, singletonCImpl.provideDownloadRepositoryProvider.get());
      DownloadService_MembersInjector.injectMusicRepository(instance, singletonCImpl.provideMusicRepositoryProvider.get());
      DownloadService_MembersInjector.injectDownloadEngine(instance, singletonCImpl.provideDownloadEngineProvider.get());
      DownloadService_MembersInjector.injectNetworkMonitor(instance, singletonCImpl.networkMonitorProvider.get());
      DownloadService_MembersInjector.injectSettingsRepository(instance, singletonCImpl.provideSettingsRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AudioService injectAudioService2(AudioService instance) {
      // AudioService receives the app-wide player, MusicRepository and EqualizerManager; the
      // player is built on the first injection if nothing requested it earlier.
      AudioService_MembersInjector.injectPlayer(instance, singletonCImpl.provideExoPlayerProvider.get());
      AudioService_MembersInjector.injectMusicRepository(instance, singletonCImpl.provideMusicRepositoryProvider.get());
      AudioService_MembersInjector.injectEqualizerManager(instance, singletonCImpl.equalizerManagerProvider.get());
      return instance;
    }
  }
}

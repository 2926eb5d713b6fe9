/*
 * Builds SearchViewModel instances for Dagger from six providers captured at construction. Each
 * get call asks every provider for a value and passes the six results to newInstance, which calls
 * the view model constructor directly. create is a static alternative to the constructor that
 * wires the same providers. Whether get returns a view model built on shared or new dependencies
 * depends on how each provider is scoped, not on this class.
 */
package com.ixtedor.music.presentation.search;

import android.app.Application;

import com.ixtedor.music.domain.repository.DownloadRepository;
import com.ixtedor.music.domain.repository.MusicRepository;
import com.ixtedor.music.domain.repository.SearchRepository;
import com.ixtedor.music.domain.service.VoiceSearchService;
import com.ixtedor.music.util.SearchQueryCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  /**
   * Providers are stored unresolved, so no dependency is created until get runs. The six fields
   * map one to one, in order, onto the view model constructor parameters.
   */
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<MusicRepository> musicRepositoryProvider;

  private final Provider<VoiceSearchService> voiceSearchServiceProvider;

  private final Provider<SearchQueryCache> searchQueryCacheProvider;

  private final Provider<Application> applicationProvider;

  public SearchViewModel_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<VoiceSearchService> voiceSearchServiceProvider,
      Provider<SearchQueryCache> searchQueryCacheProvider,
      Provider<Application> applicationProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.musicRepositoryProvider = musicRepositoryProvider;
    this.voiceSearchServiceProvider = voiceSearchServiceProvider;
    this.searchQueryCacheProvider = searchQueryCacheProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SearchViewModel get() {
    // Arguments are evaluated left to right, so the search repository provider is asked first and
    // the application provider last. If any provider throws, the view model is not built and the
    // exception reaches the caller.
    return newInstance(searchRepositoryProvider.get(), downloadRepositoryProvider.get(), musicRepositoryProvider.get(), voiceSearchServiceProvider.get(), searchQueryCacheProvider.get(), applicationProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<VoiceSearchService> voiceSearchServiceProvider,
      Provider<SearchQueryCache> searchQueryCacheProvider,
      Provider<Application> applicationProvider) {
    return new SearchViewModel_Factory(searchRepositoryProvider, downloadRepositoryProvider, musicRepositoryProvider, voiceSearchServiceProvider, searchQueryCacheProvider, applicationProvider);
  }

  /**
   * Takes already resolved dependencies and skips the providers entirely. Each call constructs a
   * new SearchViewModel.
   */
  public static SearchViewModel newInstance(SearchRepository searchRepository,
      DownloadRepository downloadRepository, MusicRepository musicRepository,
      VoiceSearchService voiceSearchService, SearchQueryCache searchQueryCache,
      Application application) {
    return new SearchViewModel(searchRepository, downloadRepository, musicRepository, voiceSearchService, searchQueryCache, application);
  }
}

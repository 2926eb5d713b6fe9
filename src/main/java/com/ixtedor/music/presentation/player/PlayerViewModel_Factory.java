/*
 * Builds PlayerViewModel instances from twelve dependency providers. The providers are captured
 * once, through create or the constructor, and nothing is resolved until get runs. get asks every
 * provider for a value and hands the results to newInstance, which calls the PlayerViewModel
 * constructor directly. newInstance can also be called on its own with ready-made dependencies,
 * bypassing the providers. The factory keeps no per-call state, so one instance can serve any
 * number of get calls.
 */
package com.ixtedor.music.presentation.player;

import android.content.Context;

import com.ixtedor.music.data.repository.billing.BillingRepository;
import com.ixtedor.music.data.repository.stats.StatsRepository;
import com.ixtedor.music.data.session.UserSessionManager;
import com.ixtedor.music.domain.audio.EqualizerManager;
import com.ixtedor.music.domain.queue.QueueStateManager;
import com.ixtedor.music.domain.queue.SmartRecommendationEngine;
import com.ixtedor.music.domain.repository.MusicRepository;
import com.ixtedor.music.domain.repository.NotificationRepository;
import com.ixtedor.music.domain.repository.RadioRepository;
import com.ixtedor.music.domain.usecase.LyricsUseCase;
import com.ixtedor.music.util.SnackbarManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  /**
   * Each field holds a provider rather than a dependency, so a value is looked up on every get
   * call. Whether repeated calls return the same object depends on how that provider is scoped,
   * not on this class.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MusicRepository> musicRepositoryProvider;

  private final Provider<RadioRepository> radioRepositoryProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<LyricsUseCase> lyricsUseCaseProvider;

  private final Provider<SnackbarManager> snackbarManagerProvider;

  private final Provider<StatsRepository> statsRepositoryProvider;

  private final Provider<EqualizerManager> equalizerManagerProvider;

  private final Provider<QueueStateManager> queueStateManagerProvider;

  private final Provider<SmartRecommendationEngine> smartRecommendationEngineProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public PlayerViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<RadioRepository> radioRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<LyricsUseCase> lyricsUseCaseProvider,
      Provider<SnackbarManager> snackbarManagerProvider,
      Provider<StatsRepository> statsRepositoryProvider,
      Provider<EqualizerManager> equalizerManagerProvider,
      Provider<QueueStateManager> queueStateManagerProvider,
      Provider<SmartRecommendationEngine> smartRecommendationEngineProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    // The constructor only stores the providers and calls get on none of them, so building the
    // factory creates no dependencies.
    this.contextProvider = contextProvider;
    this.musicRepositoryProvider = musicRepositoryProvider;
    this.radioRepositoryProvider = radioRepositoryProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.lyricsUseCaseProvider = lyricsUseCaseProvider;
    this.snackbarManagerProvider = snackbarManagerProvider;
    this.statsRepositoryProvider = statsRepositoryProvider;
    this.equalizerManagerProvider = equalizerManagerProvider;
    this.queueStateManagerProvider = queueStateManagerProvider;
    this.smartRecommendationEngineProvider = smartRecommendationEngineProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Each provider's get runs once per call, left to right in the order written, before the
    // constructor runs. If any provider throws, no PlayerViewModel is made. Two calls to get
    // produce two separate PlayerViewModel objects.
    return newInstance(contextProvider.get(), musicRepositoryProvider.get(), radioRepositoryProvider.get(), userSessionManagerProvider.get(), billingRepositoryProvider.get(), lyricsUseCaseProvider.get(), snackbarManagerProvider.get(), statsRepositoryProvider.get(), equalizerManagerProvider.get(), queueStateManagerProvider.get(), smartRecommendationEngineProvider.get(), notificationRepositoryProvider.get());
  }

  public static PlayerViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<RadioRepository> radioRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<LyricsUseCase> lyricsUseCaseProvider,
      Provider<SnackbarManager> snackbarManagerProvider,
      Provider<StatsRepository> statsRepositoryProvider,
      Provider<EqualizerManager> equalizerManagerProvider,
      Provider<QueueStateManager> queueStateManagerProvider,
      Provider<SmartRecommendationEngine> smartRecommendationEngineProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    // Static entry point that forwards the twelve providers to the constructor in the same order.
    // Nothing is cached here, so each call yields a new factory.
    return new PlayerViewModel_Factory(contextProvider, musicRepositoryProvider, radioRepositoryProvider, userSessionManagerProvider, billingRepositoryProvider, lyricsUseCaseProvider, snackbarManagerProvider, statsRepositoryProvider, equalizerManagerProvider, queueStateManagerProvider, smartRecommendationEngineProvider, notificationRepositoryProvider);
  }

  public static PlayerViewModel newInstance(Context context, MusicRepository musicRepository,
      RadioRepository radioRepository, UserSessionManager userSessionManager,
      BillingRepository billingRepository, LyricsUseCase lyricsUseCase,
      SnackbarManager snackbarManager, StatsRepository statsRepository,
      EqualizerManager equalizerManager, QueueStateManager queueStateManager,
      SmartRecommendationEngine smartRecommendationEngine,
      NotificationRepository notificationRepository) {
    // Parameter order mirrors the PlayerViewModel constructor. Adding or reordering a dependency
    // there means changing this signature, the provider fields, the constructor, create and get
    // together.
    return new PlayerViewModel(context, musicRepository, radioRepository, userSessionManager, billingRepository, lyricsUseCase, snackbarManager, statsRepository, equalizerManager, queueStateManager, smartRecommendationEngine, notificationRepository);
  }
}

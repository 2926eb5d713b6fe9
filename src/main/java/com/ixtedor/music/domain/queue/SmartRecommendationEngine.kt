package com.ixtedor.music.domain.queue

import com.ixtedor.music.data.preferences.RecommendationPreferences
import com.ixtedor.music.data.preferences.RecommendationWeights
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Smart recommendation engine that learns from user behavior within a session
 * and persists learned preferences across sessions.
 *
 * Strategy weights learn in real-time:
 * - User skips tracks in a category → that category weight decays
 * - User completes tracks in a category → that category weight increases
 * - User adds favorites → favorites strategy boosted
 *
 * Pool ratios are adjusted to match current weights.
 */
@Singleton
class SmartRecommendationEngine @Inject constructor(
    private val preferences: RecommendationPreferences
) {
    private val scope = CoroutineScope(Dispatchers.IO)

    // Default weights
    private val _currentWeights = MutableStateFlow(RecommendationWeights(4.0f, 3.0f, 3.0f))
    val currentWeights: StateFlow<RecommendationWeights> = _currentWeights.asStateFlow()

    // Track what we've played in this session (songId set)
    private val sessionHistory = mutableSetOf<String>()

    // Skip tracking for weight adjustment
    private var consecutiveSkips = 0
    private var lastSkippedCategory: String? = null

    init {
        // Load persisted weights on startup
        scope.launch {
            // This collect never completes. Every stored value, including those written by
            // adjustWeight, replaces the in-memory weights.
            preferences.weights.collect { weights ->
                _currentWeights.value = weights
            }
        }
    }

    /**
     * Called when user skips a track.
     * Reduces that category's weight. Skips shorter than 2 seconds are ignored.
     *
     * @param category Which strategy generated this song ("artist", "favorites", "discovery", "manual")
     * @param percentPlayed How far into the song they got (0.0 - 1.0)
     * @param durationPlayedMs How long they listened in absolute ms
     */
    fun onSkip(category: String, percentPlayed: Float, durationPlayedMs: Long) {
        // Ignore sub-2-second "Skip" spams when clicking next rapidly
        if (durationPlayedMs < 2000) {
            // Skips this short neither change weights nor count toward consecutiveSkips.
            return
        }

        // Calculate skip severity from how far into the song the skip happened
        // More granular scaling so skipping earlier hurts more
        val severity = when {
            // For example, a skip at 5% lowers the weight by 0.6 and a skip at 70% by 0.2.
            percentPlayed < 0.1f -> 0.6f  // Skipped in first 10% = strong penalty
            percentPlayed > 0.5f -> 0.2f  // Skipped after 50% but didn't finish = mild penalty
            else -> 0.4f                   // Skipped between 10-50% = moderate penalty
        }

        consecutiveSkips++
        lastSkippedCategory = category

        adjustWeight(category, -severity)
    }

    /**
     * Called when user listens to a track to completion.
     */
    fun onCompletePlay(category: String) {
        // Ending the skip streak lifts the 90% pool penalty. lastSkippedCategory is kept but has
        // no effect until two more skips.
        consecutiveSkips = 0
        // Positive reinforcement - moderate boost
        adjustWeight(category, 0.2f)
    }

    /**
     * Called when user adds a track to favorites/saved.
     * Strong positive signal.
     */
    fun onFavoriteAdded() {
        // Always boosts "favorites", whichever strategy produced the song.
        adjustWeight("favorites", 0.5f)
    }

    /**
     * Mark a song as played in this session (for no-repeat tracking).
     */
    fun markAsPlayed(songId: String) {
        sessionHistory.add(songId)
    }

    /**
     * Check if a song was recently played.
     */
    fun isRecentlyPlayed(songId: String): Boolean {
        return songId in sessionHistory
    }

    /**
     * Get the optimal pool composition based on current learned weights.
     */
    fun getPoolComposition(currentPoolSize: Int): Map<String, Int> {
        val weights = _currentWeights.value

        var wArtist = weights.artistAffinity
        var wFavorites = weights.favorites
        var wDiscovery = weights.discovery

        // Apply skip penalty - if user keeps skipping, reduce that strategy further
        if (consecutiveSkips >= 2 && lastSkippedCategory != null) {
            // With default weights, two artist skips give 4.0 * 0.1 = 0.4. That is below 0.5, so
            // favorites and discovery become 3.5 each, for a total of 7.4. A pool of 20 then
            // splits 1/9/9.
            val multiplier = 0.1f // 90% penalty! If they skip 2 in a row, basically KILL this strategy
            when (lastSkippedCategory) {
                "artist" -> wArtist *= multiplier
                "favorites" -> wFavorites *= multiplier
                "discovery" -> wDiscovery *= multiplier
            }
        }

        // If the artist weight drops below 0.5, boost the other strategies
        if (wArtist < 0.5f) {
            // adjustWeight keeps weights at 1 or more, so this mostly follows the skip multiplier
            // above.
            wFavorites += 0.5f
            wDiscovery += 0.5f
        }

        val totalWeight = wArtist + wFavorites + wDiscovery

        // toInt truncates, so the counts can total less than currentPoolSize. The minimum of 1
        // below can push small pools over it.
        val artistCount = ((wArtist / totalWeight) * currentPoolSize).toInt()
        val favoritesCount = ((wFavorites / totalWeight) * currentPoolSize).toInt()
        val discoveryCount = ((wDiscovery / totalWeight) * currentPoolSize).toInt()

        return mapOf(
            "artist" to artistCount.coerceAtLeast(0),
            "favorites" to favoritesCount.coerceAtLeast(1),
            "discovery" to discoveryCount.coerceAtLeast(1)
        )
    }

    /**
     * Adjust a category's weight by delta, with bounds checking.
     */
    private fun adjustWeight(category: String, delta: Float) {
        scope.launch {
            val current = _currentWeights.value
            val newWeights = when (category) {
                "artist" -> current.copy(artistAffinity = (current.artistAffinity + delta).coerceIn(1f, 8f))
                "favorites" -> current.copy(favorites = (current.favorites + delta).coerceIn(1f, 8f))
                "discovery" -> current.copy(discovery = (current.discovery + delta).coerceIn(1f, 8f))
                else -> current
            }

            // Unknown categories such as "manual", or a weight already at its 1..8 bound, skip the
            // write.
            if (newWeights != current) {
                preferences.updateWeights(newWeights)
                // _currentWeights updates automatically via the init collector
            }
        }
    }

    /**
     * Clears the session history and resets the skip counter.
     */
    fun clearSessionHistory() {
        sessionHistory.clear()
        consecutiveSkips = 0
    }
}

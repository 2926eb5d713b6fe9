/*
 * Stores three recommendation weights in their own Preferences DataStore and exposes them as a
 * Flow of RecommendationWeights. Each missing key reads as its default, so the flow emits a full
 * set even before anything is saved. updateWeights writes all three keys together, and
 * resetWeights removes them so the flow falls back to the defaults.
 */
package com.ixtedor.music.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Top-level DataStore delegate — must be at file level, not inside a class. */
private val Context.recommendationDataStore: DataStore<Preferences> by
    preferencesDataStore(name = "recommendation_preferences")

/**
 * DataStore-backed persistence for recommendation engine weights.
 *
 * Weights determine how much each signal (artist affinity, favorites, discovery)
 * influences the composite recommendation score.
 */
@Singleton
class RecommendationPreferences @Inject constructor(@ApplicationContext private val context: Context) {

    private val dataStore = context.recommendationDataStore

    // The key name strings identify stored values on disk, so renaming one makes previously saved
    // weights read as defaults.
    companion object {
        // ── Default weight values ───────────────────────────────────────
        const val DEFAULT_ARTIST_WEIGHT = 4.0f
        const val DEFAULT_FAVORITES_WEIGHT = 3.0f
        const val DEFAULT_DISCOVERY_WEIGHT = 3.0f

        // ── Preference keys ─────────────────────────────────────────────
        private val KEY_ARTIST_WEIGHT = floatPreferencesKey("artist_affinity_weight")
        private val KEY_FAVORITES_WEIGHT = floatPreferencesKey("favorites_weight")
        private val KEY_DISCOVERY_WEIGHT = floatPreferencesKey("discovery_weight")
    }

    // Defaults apply per key, so a store holding only an artist weight of 5.0 emits (5.0, 3.0,
    // 3.0).
    val weights: Flow<RecommendationWeights> =
        dataStore.data.map { prefs ->
            RecommendationWeights(
                artistAffinity = prefs[KEY_ARTIST_WEIGHT] ?: DEFAULT_ARTIST_WEIGHT,
                favorites = prefs[KEY_FAVORITES_WEIGHT] ?: DEFAULT_FAVORITES_WEIGHT,
                discovery = prefs[KEY_DISCOVERY_WEIGHT] ?: DEFAULT_DISCOVERY_WEIGHT,
            )
        }

    /** Persist updated weights. */
    suspend fun updateWeights(weights: RecommendationWeights) {
        // All three keys change in one atomic edit, so collectors of weights never see a mix of
        // old and new values.
        dataStore.edit { prefs ->
            prefs[KEY_ARTIST_WEIGHT] = weights.artistAffinity
            prefs[KEY_FAVORITES_WEIGHT] = weights.favorites
            prefs[KEY_DISCOVERY_WEIGHT] = weights.discovery
        }
    }

    /** Reset all recommendation weights to defaults. */
    suspend fun resetWeights() {
        // Removing the keys instead of writing the default values means a reset store follows
        // whatever the DEFAULT constants currently hold.
        dataStore.edit { prefs ->
            prefs.remove(KEY_ARTIST_WEIGHT)
            prefs.remove(KEY_FAVORITES_WEIGHT)
            prefs.remove(KEY_DISCOVERY_WEIGHT)
        }
    }
}

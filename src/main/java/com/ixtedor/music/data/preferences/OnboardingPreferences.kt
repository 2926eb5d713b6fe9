/*
 * Stores two onboarding flags, whether onboarding is completed and whether a language is selected,
 * in a Preferences DataStore tied to the application context. Each flag can be observed as a Flow,
 * read once through a suspend getter, or written through a suspend setter. A key that was never
 * written reads as false.
 */
package com.ixtedor.music.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Declared at top level so every access uses the one delegate, which keeps a single DataStore
 * instance for this file name.
 */
private val Context.onboardingDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "onboarding_preferences",
)

@Singleton
class OnboardingPreferences @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    // The key names are what is stored on disk, so renaming one leaves earlier saved values
    // unread.
    internal val ONBOARDING_COMPLETED_KEY = booleanPreferencesKey("onboarding_completed")
    internal val LANGUAGE_SELECTED_KEY = booleanPreferencesKey("language_selected")

    /**
     * Flow that emits whether onboarding has been completed.
     */
    val isOnboardingCompletedFlow: Flow<Boolean> =
        context.onboardingDataStore.data.map { preferences ->
            preferences[ONBOARDING_COMPLETED_KEY] ?: false
        }

    /**
     * Flow that emits whether the user has selected a language.
     */
    val isLanguageSelectedFlow: Flow<Boolean> =
        context.onboardingDataStore.data.map { preferences ->
            preferences[LANGUAGE_SELECTED_KEY] ?: false
        }

    /**
     * Set the onboarding completed state.
     */
    suspend fun setOnboardingCompleted(completed: Boolean) {
        // edit suspends until the change is written, and then the flows above emit the new value.
        context.onboardingDataStore.edit { preferences ->
            preferences[ONBOARDING_COMPLETED_KEY] = completed
        }
    }

    /**
     * Set the language selected state.
     */
    suspend fun setLanguageSelected(selected: Boolean) {
        context.onboardingDataStore.edit { preferences ->
            preferences[LANGUAGE_SELECTED_KEY] = selected
        }
    }

    /**
     * Get the current onboarding completed state.
     */
    suspend fun isOnboardingCompleted(): Boolean {
        var result = false
        // first() takes one emission and cancels, so the lambda runs once and assigns the stored
        // value to result, or false if the key is absent.
        context.onboardingDataStore.data.map { preferences ->
            result = preferences[ONBOARDING_COMPLETED_KEY] ?: false
        }.first()
        return result
    }

    /**
     * Get the current language selected state.
     */
    suspend fun isLanguageSelected(): Boolean {
        var result = false
        // Works the same way as isOnboardingCompleted, reading LANGUAGE_SELECTED_KEY instead.
        context.onboardingDataStore.data.map { preferences ->
            result = preferences[LANGUAGE_SELECTED_KEY] ?: false
        }.first()
        return result
    }
}

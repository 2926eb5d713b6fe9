package com.ixtedor.music.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** Top-level DataStore delegate — must be at file level, not inside a class. */
private val Context.onboardingDataStore: DataStore<Preferences> by
    preferencesDataStore(name = "onboarding_preferences")

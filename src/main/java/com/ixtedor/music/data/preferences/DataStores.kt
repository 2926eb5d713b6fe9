package com.ixtedor.music.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Top-level so each file has one DataStore per process; DataStore fails if two instances use the same file.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

val Context.equalizerDataStore: DataStore<Preferences> by preferencesDataStore(name = "equalizer_preferences")

package com.ixtedor.music.data.preferences

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Manages the user's theme preference using Jetpack DataStore.
 * Persists theme selection across app sessions.
 */
@Singleton
class ThemeManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Stores the enum constant's name, so renaming a constant makes saved choices fall back to
     * DARK.
     */
    private val THEME_KEY = stringPreferencesKey("app_theme")

    /**
     * Observe the currently selected theme.
     * Emits [AppTheme.DARK] if no preference has been set.
     */
    val currentTheme: Flow<AppTheme> = context.dataStore.data.map { preferences ->
        val themeName = preferences[THEME_KEY] ?: AppTheme.DARK.name
        // valueOf throws for a stored name with no matching AppTheme constant; catching it yields
        // DARK instead of ending the flow with an error.
        try {
            AppTheme.valueOf(themeName)
        } catch (e: IllegalArgumentException) {
            AppTheme.DARK
        }
    }

    /**
     * Update the user's selected theme.
     */
    suspend fun setTheme(theme: AppTheme) {
        context.dataStore.edit { preferences ->
            preferences[THEME_KEY] = theme.name
        }
    }

    /**
     * Check whether a theme is free; only [AppTheme.DARK] is.
     */
    fun isThemeFree(theme: AppTheme): Boolean = theme == AppTheme.DARK
}

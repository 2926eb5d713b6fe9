package com.ixtedor.music

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import com.ixtedor.music.data.preferences.OnboardingPreferences
import com.ixtedor.music.domain.repository.SettingsRepository
import com.ixtedor.music.presentation.components.HapticProvider
import com.ixtedor.music.presentation.navigation.MainNavigation
import com.ixtedor.music.presentation.theme.JDAMusicTheme
import com.ixtedor.music.util.SnackbarManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The one activity: it hosts [MainNavigation] inside the app theme and the haptics setting. The
 * widget opens it with CLEAR_TOP and SINGLE_TOP, so a running instance gets the intent through
 * [onNewIntent]; the screen shown stays as it was.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var onboardingPreferences: OnboardingPreferences

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Recomputed on configuration changes, so the rail and bottom bar follow the width.
            val windowSizeClass = calculateWindowSizeClass(this)
            JDAMusicTheme {
                HapticProvider(settingsRepository) {
                    MainNavigation(
                        snackbarManager = snackbarManager,
                        onboardingPreferences = onboardingPreferences,
                        windowSizeClass = windowSizeClass
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later getIntent() calls see the widget's intent rather than the launch intent.
        setIntent(intent)
    }
}

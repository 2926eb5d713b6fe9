/*
 * Wires the language picker to locale changes: the composable captures the current configuration,
 * and each selection launches one coroutine that persists the language, updates the running
 * locale, records the onboarding flag and only then navigates.
 */
package com.ixtedor.music.presentation.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixtedor.music.data.preferences.OnboardingPreferences
import com.ixtedor.music.presentation.onboarding.LanguageSelectionScreen
import com.ixtedor.music.util.LocaleHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Language selection destination: applies the chosen locale, records that a language was
 * selected and moves on to login, removing the language selection screen from the back stack.
 */
internal class LanguageSelectionRoute(
    private val scope: CoroutineScope,
    private val context: Context,
    private val onboardingPreferences: OnboardingPreferences,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Read here because composition locals cannot be read inside the launched coroutine; the
        // captured value is the base for the new configuration.
        val currentConfiguration = LocalConfiguration.current

        LanguageSelectionScreen(
            onLanguageSelected = { languageCode ->
                scope.launch {
                    LocaleHelper.setLocale(context, languageCode)

                    // Update locale immediately without restart.
                    val locale = java.util.Locale(languageCode)
                    // Changes the default for the whole process, so later locale-dependent
                    // formatting follows the choice.
                    java.util.Locale.setDefault(locale)
                    // Copied so the configuration held by the composition is left untouched.
                    val config = android.content.res.Configuration(currentConfiguration)
                    config.setLocale(locale)
                    context.resources.updateConfiguration(
                        config,
                        context.resources.displayMetrics
                    )

                    onboardingPreferences.setLanguageSelected(true)

                    navController.navigate(Screen.Login.route) {
                        // The inclusive pop removes the language screen too, so pressing back on
                        // login cannot return to it.
                        popUpTo(Screen.LanguageSelection.route) { inclusive = true }
                    }
                }
            }
        )
    }
}

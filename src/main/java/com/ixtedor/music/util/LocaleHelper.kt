/*
 * setLocale saves the language tag in private preferences and then applies it. applyLanguage
 * reapplies a saved tag and does nothing if none was saved. Both end in updateResources, which
 * sets the JVM default locale and the application context's resource configuration.
 */
package com.ixtedor.music.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Stores the chosen language and applies it to the app's resources, at start and when it changes.
 */
object LocaleHelper {
    private const val PREFS_NAME = "locale_prefs"
    private const val KEY_LANGUAGE = "language"

    fun setLocale(context: Context, languageCode: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, languageCode).apply()
        updateResources(context, languageCode)
    }

    fun applyLanguage(context: Context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)
            ?.let { updateResources(context, it) }
    }

    @Suppress("DEPRECATION")
    private fun updateResources(context: Context, languageCode: String) {
        // forLanguageTag expects a hyphenated tag such as "pt-BR"; an underscore form like "pt_BR"
        // is not read as that locale.
        val locale = Locale.forLanguageTag(languageCode)
        Locale.setDefault(locale)
        val resources = context.applicationContext.resources
        val config = Configuration(resources.configuration).apply { setLocale(locale) }
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}

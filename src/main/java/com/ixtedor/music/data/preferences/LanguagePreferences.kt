/*
 * Injectable holder of the application context, which outlives any single activity. It has no
 * other members.
 */
package com.ixtedor.music.data.preferences

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class LanguagePreferences @Inject constructor(
    @ApplicationContext private val context: Context,
)

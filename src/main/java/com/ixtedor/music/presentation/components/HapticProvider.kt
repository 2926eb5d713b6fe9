/*
 * Wraps content so that haptic calls made inside it through LocalHapticFeedback are dropped while
 * the setting is off. The setting is collected as state, starting at true before the first
 * emission, and a gating wrapper around the outer implementation replaces it for the content.
 */
package com.ixtedor.music.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import com.ixtedor.music.domain.repository.SettingsRepository

@Composable
fun HapticProvider(
    settingsRepository: SettingsRepository,
    content: @Composable () -> Unit
) {
    val isEnabled by settingsRepository.isHapticEnabled.collectAsState(initial = true)
    val originalHaptic = LocalHapticFeedback.current
    
    // Create a wrapper that respects the user preference
    val hapticWrapper = remember(isEnabled, originalHaptic) {
        object : HapticFeedback {
            override fun performHapticFeedback(hapticFeedbackType: HapticFeedbackType) {
                // isEnabled is captured when the wrapper is built, and remember is keyed on it, so
                // changing the setting creates a new wrapper.
                if (isEnabled) {
                    originalHaptic.performHapticFeedback(hapticFeedbackType)
                }
            }
        }
    }

    CompositionLocalProvider(LocalHapticFeedback provides hapticWrapper) {
        content()
    }
}

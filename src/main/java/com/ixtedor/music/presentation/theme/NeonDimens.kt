package com.ixtedor.music.presentation.theme

import androidx.compose.ui.unit.dp

/**
 * Centralized semantic dimensions for corner radius and spacing.
 */
object NeonDimens {
    object CornerRadius {
        val Small = 8.dp
        val Medium = 16.dp
        val Large = 24.dp
        /**
         * Compose clamps the radius to half the shorter side, so anything up to 100dp high becomes
         * a full pill.
         */
        val Pill = 50.dp
    }

    object Spacing {
        val Small = 8.dp
        val Medium = 16.dp
        val Large = 24.dp
    }
}

package com.ixtedor.music.util

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Utility class for handling responsive layouts based on screen orientation.
 */
object ResponsiveUtils {

    /**
     * Returns true if the current configuration is in landscape orientation.
     */
    @Composable
    fun isLandscape(): Boolean {
        // Any orientation other than landscape, including an undefined one, makes this false.
        return LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Returns true if the current configuration is in portrait orientation.
     */
    @Composable
    fun isPortrait(): Boolean {
        // Not the same as checking for portrait: an undefined orientation also counts as portrait
        // here.
        return !isLandscape()
    }

    /**
     * Returns the number of grid columns appropriate for the current orientation.
     *
     * @param portraitColumns Number of columns to use in portrait mode
     * @param landscapeColumns Number of columns to use in landscape mode
     */
    @Composable
    fun getAdaptiveColumns(
        portraitColumns: Int,
        landscapeColumns: Int
    ): Int {
        return if (isLandscape()) landscapeColumns else portraitColumns
    }

    /**
     * Returns appropriate spacing based on orientation.
     */
    @Composable
    fun getAdaptiveSpacing(
        portraitSpacing: Dp,
        landscapeSpacing: Dp
    ): Dp {
        return if (isLandscape()) landscapeSpacing else portraitSpacing
    }

    /**
     * Returns the available screen width category for responsive design.
     */
    @Composable
    fun getScreenWidthCategory(): ScreenWidthCategory {
        // Read from the current configuration, so the category follows rotation and window
        // resizes.
        val screenWidthDp = LocalConfiguration.current.screenWidthDp
        return when {
            // Lower bounds are inclusive: 599dp is COMPACT, 600dp is MEDIUM, 839dp MEDIUM, 840dp
            // EXPANDED.
            screenWidthDp < 600 -> ScreenWidthCategory.COMPACT
            screenWidthDp < 840 -> ScreenWidthCategory.MEDIUM
            else -> ScreenWidthCategory.EXPANDED
        }
    }

    /**
     * Returns appropriate max content width for the current screen size.
     * Compact screens have no limit.
     */
    @Composable
    fun getMaxContentWidth(): Dp {
        return when (getScreenWidthCategory()) {
            // Unspecified means no cap, so pass it only where an unspecified bound is ignored,
            // such as widthIn(max = ...).
            ScreenWidthCategory.COMPACT -> Dp.Unspecified
            ScreenWidthCategory.MEDIUM -> 840.dp
            ScreenWidthCategory.EXPANDED -> 1200.dp
        }
    }
}

/*
 * Turns the stored AppTheme choice into a Material 3 color scheme, then uses that one scheme in
 * two places: the system status and navigation bars take its background color, and MaterialTheme
 * receives it with the package's Typography. Before the content is composed, the font scale is
 * capped so system text enlargement cannot go past 1.3 times.
 */
package com.ixtedor.music.presentation.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.core.view.WindowCompat

/**
 * Black text sits on the green primary and blue secondary, and surfaceVariant equals surface, so
 * variant containers blend with ordinary surfaces.
 */
private val DarkColorScheme = darkColorScheme(
    primary = NeonGreen,
    onPrimary = Color.Black,
    
    secondary = NeonBlue,
    onSecondary = Color.Black,
    
    tertiary = NeonPurple,
    background = BackgroundDark,
    onBackground = Color.White,
    surface = SurfaceDark,
    onSurface = Color.White,
    
    surfaceVariant = SurfaceDark,
    onSurfaceVariant = TextSecondary,
    error = ErrorColor
)

/**
 * Same roles as DarkColorScheme, but with a true-black background and a near-black surface.
 */
private val AmoledColorScheme = darkColorScheme(
    primary = NeonGreen,
    onPrimary = Color.Black,
    
    secondary = NeonBlue,
    onSecondary = Color.Black,
    
    tertiary = NeonPurple,
    background = BackgroundAmoled,
    onBackground = Color.White,
    surface = SurfaceAmoled,
    onSurface = Color.White,
    
    surfaceVariant = SurfaceAmoled,
    onSurfaceVariant = TextSecondary,
    error = ErrorColor
)

private val LightColorScheme = lightColorScheme(
    primary = NeonGreen,
    onPrimary = Color.White,
    
    secondary = NeonBlue,
    onSecondary = Color.White,
    
    tertiary = NeonPurple,
    background = LightBackground,
    onBackground = LightTextPrimary,
    surface = LightSurface,
    onSurface = LightTextPrimary,
    surfaceVariant = LightSurfaceVariant,
    onSurfaceVariant = LightTextSecondary,
    error = ErrorColor
)

/**
 * The dark scheme with primary and secondary swapped, so blue leads and green accents.
 */
private val NeonBlueColorScheme = darkColorScheme(
    primary = NeonBlue,
    onPrimary = Color.Black,
    
    secondary = NeonGreen,
    onSecondary = Color.Black,
    
    tertiary = NeonPurple,
    background = BackgroundDark,
    onBackground = Color.White,
    surface = SurfaceDark,
    onSurface = Color.White,
    
    surfaceVariant = SurfaceDark,
    onSurfaceVariant = TextSecondary,
    error = ErrorColor
)

/**
 * Unlike the green and blue schemes, this one uses white on-colors, over a purple primary and a
 * pink secondary.
 */
private val NeonPurpleColorScheme = darkColorScheme(
    primary = NeonPurple,
    onPrimary = Color.White,
    
    secondary = NeonPink,
    onSecondary = Color.White,
    
    tertiary = NeonBlue,
    background = BackgroundDark,
    onBackground = Color.White,
    surface = SurfaceDark,
    onSurface = Color.White,
    
    surfaceVariant = SurfaceDark,
    onSurfaceVariant = TextSecondary,
    error = ErrorColor
)

@Composable
fun JDAMusicTheme(
    theme: com.ixtedor.music.data.preferences.AppTheme = com.ixtedor.music.data.preferences.AppTheme.DARK,
    content: @Composable () -> Unit
) {
    // Because this when is an expression with no else branch, the compiler requires every AppTheme
    // value to be listed, so a new theme value must be given a scheme here.
    val colorScheme = when (theme) {
        // The light theme currently renders with the dark scheme
        com.ixtedor.music.data.preferences.AppTheme.LIGHT -> DarkColorScheme
        com.ixtedor.music.data.preferences.AppTheme.DARK -> DarkColorScheme
        com.ixtedor.music.data.preferences.AppTheme.AMOLED -> AmoledColorScheme
        com.ixtedor.music.data.preferences.AppTheme.NEON_BLUE -> NeonBlueColorScheme
        com.ixtedor.music.data.preferences.AppTheme.NEON_PURPLE -> NeonPurpleColorScheme
    }

    val view = LocalView.current
    // The view is in edit mode inside a layout preview, where the context may not be an Activity
    // and the window code below would fail.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the bar colors follow the scheme
        // whenever the theme changes.
        SideEffect {
            // This cast requires the hosting view's context to be an Activity; any other context
            // throws ClassCastException.
            val window = (view.context as Activity).window
            @Suppress("DEPRECATION")
            window.statusBarColor = colorScheme.background.toArgb()
            @Suppress("DEPRECATION")
            window.navigationBarColor = colorScheme.background.toArgb()
            
            val insetsController = WindowCompat.getInsetsController(window, view)
            // Dark bar appearance gives light icons, which suits every scheme reachable from the
            // when above, since all of them have a dark background.
            insetsController.isAppearanceLightStatusBars = false
            insetsController.isAppearanceLightNavigationBars = false
        }
    }

    // Bounds global system text boosting to a maximum multiplier of 1.3x.
    val currentFontScale = LocalDensity.current.fontScale
    // Example: a system scale of 1.5 becomes 1.3, while 1.0 or 1.2 pass through unchanged.
    val boundFontScale = currentFontScale.coerceAtMost(1.3f)
    // The pixel density is kept as is, so dp sizes stay the same and only sp text sizing is
    // limited.
    val clampedDensity = Density(
        density = LocalDensity.current.density,
        fontScale = boundFontScale
    )

    // Everything inside content reads this clamped density, including sp-to-pixel conversion.
    CompositionLocalProvider(LocalDensity provides clampedDensity) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = Typography,
            content = content
        )
    }
}

/*
 * Top-level Compose colors for the app, written as 0xAARRGGBB values; Theme.kt builds its Material
 * schemes from the neon, background, surface, text and error entries.
 */
package com.ixtedor.music.presentation.theme

import androidx.compose.ui.graphics.Color

// Material Default Colors
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

// SPOTIFY-INSPIRED COLORS
// Equivalent to Verde Spotify #1DB954
val SpotifyGreen = Color(0xFF1DB954) 
val SpotifyDarkGreen = Color(0xFF1AA34A)

// Corporate Colors
val CorporateGreenLight = Color(0xFF1ED760) // Lighter green variant

/**
 * NeonGreen is the same value as SpotifyGreen, so changing SpotifyGreen also recolors every scheme
 * that uses NeonGreen.
 */
val NeonGreen = SpotifyGreen
val NeonBlue = Color(0xFF1E90FF)
val NeonPurple = Color(0xFFBC13FE)
val NeonPink = Color(0xFFFF006E)
val NeonOrange = Color(0xFFFF6B35)

/**
 * Dark schemes use this gray as onSurfaceVariant for secondary text.
 */
val TextSecondary = Color(0xFFB3B3B3)
val TextPrimary = Color(0xFFFFFFFF)

// Dark Mode (Default)
val BackgroundDark = Color(0xFF121212)
/**
 * Pure black, which AmoledColorScheme uses as its background.
 */
val BackgroundAmoled = Color(0xFF000000)
val BackgroundLight = Color(0xFFFAFAFA)

val SurfaceDark = Color(0xFF181818)
val SurfaceAmoled = Color(0xFF0A0A0A)
val SurfaceLight = Color(0xFFFFFFFF)

// Light Mode
val LightBackground = Color(0xFFFFFFFF)
val LightSurface = Color(0xFFF5F5F5)
val LightSurfaceVariant = Color(0xFFEEEEEE)
val LightTextPrimary = Color(0xFF121212)
val LightTextSecondary = Color(0xFF616161)
val LightDivider = Color(0xFFE0E0E0)

// Alerts
val ErrorColor = Color(0xFFCF6679)

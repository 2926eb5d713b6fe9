/*
 * Draws a string as a heading with a layered depth look by stacking three identical copies of it
 * in a Box aligned to the top start, so the copies overlap exactly. The two lower copies have
 * transparent glyphs, so only their blurred shadows show: a dark one dropped straight down and a
 * gray one pushed down and to the right. The top copy uses the theme's onBackground color with a
 * white shadow offset upward as a highlight. All copies share the same size, weight and letter
 * spacing, and changing one alone would misalign the layers.
 */
package com.ixtedor.music.presentation.components

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Each layer copies displaySmall and overrides its size, weight, spacing, color and shadow, so
 * only the remaining style fields, such as the font family, come from the theme.
 */
@Composable
fun GlassText3D(
    text: String,
    modifier: Modifier = Modifier
) {
    // Three stacked copies of the text: two transparent shadow layers and a visible top layer.
    // The shadows use different offsets to give depth.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Deep Shadow / Occlusion
        Text(
            text = text,
            style = MaterialTheme.typography.displaySmall.copy(
                color = Color.Transparent,
                fontSize = 34.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = (-1).sp,
                shadow = Shadow(
                    color = Color.Black.copy(alpha = 0.5f),
                    offset = Offset(0f, 8f),
                    blurRadius = 20f
                )
            )
        )

        // Edge shadow: soft dark gray offset diagonally
        Text(
            text = text,
            style = MaterialTheme.typography.displaySmall.copy(
                color = Color.Transparent,
                fontSize = 34.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = (-1).sp,
                shadow = Shadow(
                    color = Color(0xFF2A2A2A).copy(alpha = 0.4f),
                    offset = Offset(3f, 3f),
                    blurRadius = 16f
                )
            )
        )

        // Visible text with a white highlight above it
        Text(
            text = text,
            style = MaterialTheme.typography.displaySmall.copy(
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 34.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = (-1).sp,
                shadow = Shadow(
                    color = if (isSystemInDarkTheme()) {
                        // The highlight alpha follows the system dark setting rather than the
                        // MaterialTheme in use: 0.7 in dark mode and 0.9 in light mode.
                        Color.White.copy(alpha = 0.7f)
                    } else {
                        Color.White.copy(alpha = 0.9f)
                    },
                    offset = Offset(0f, -2f),
                    blurRadius = 12f
                )
            )
        )
    }
}

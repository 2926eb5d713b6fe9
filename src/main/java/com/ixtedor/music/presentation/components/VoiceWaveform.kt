/*
 * Draws a row of rounded vertical bars whose heights pulse on an endless animation and follow a
 * live audio level. Each bar has its own height state; a per-bar animation feeds an effect that
 * blends it with the audio level into that state, and drawBehind reads the states to paint evenly
 * spaced, vertically centred bars.
 */
package com.ixtedor.music.presentation.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ixtedor.music.presentation.theme.NeonGreen

@Composable
fun VoiceWaveform(
    audioLevel: Float,
    modifier: Modifier = Modifier,
    barCount: Int = 5,
    color: Color = NeonGreen,
    isListening: Boolean = true
) {
    val infiniteTransition = rememberInfiniteTransition(label = "waveform")
    
    // One height state per bar, drawn in drawBehind
    val bars = remember { List(barCount) { mutableStateOf(0.3f) } }
    
    // Per bar: an infinite animation, and an effect that mixes it with the audio level
    bars.forEachIndexed { index, heightState ->
        val targetHeight = if (isListening) 1f else 0.3f
        // Staggered durations keep the bars out of phase: bar 0 cycles in 800 ms, bar 4 in 1200
        // ms.
        val duration = 800 + index * 100
        
        // Reverse repeat swings the value between 0.2 and the target, so when not listening it
        // only moves between 0.2 and 0.3.
        val animatedHeight by infiniteTransition.animateFloat(
            initialValue = 0.2f,
            targetValue = targetHeight,
            animationSpec = infiniteRepeatable(
                animation = tween(duration, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "bar_$index"
        )
        
        // Keyed on both values, so it reruns on every animation frame and every audio level
        // change.
        LaunchedEffect(audioLevel, animatedHeight) {
            val baseHeight = if (isListening) animatedHeight else 0.3f
            
            // Audio level affects the amplitude
            val adjustedHeight = baseHeight * 0.5f + (audioLevel * 0.5f)
            // Example: animated 0.8 with audio 0.4 gives 0.4 + 0.2 = 0.6; the clamp keeps
            // out-of-range audio levels within 0.2 to 1.
            heightState.value = adjustedHeight.coerceIn(0.2f, 1f)
        }
    }
    
    Box(
        modifier = modifier
            .height(80.dp)
            .width(120.dp)
            .drawBehind {
                // Splits the width into barCount bars plus barCount - 1 equal gaps: 5 bars give 9
                // slots of about 13.3 dp.
                val barWidth = size.width / (barCount * 2 - 1)
                
                bars.forEachIndexed { index, bar ->
                    val barHeight = bar.value * size.height
                    // Bars take every other slot, leaving one bar-width gap between them.
                    val x = index * barWidth * 2
                    
                    drawRoundRect(
                        color = color,
                        topLeft = Offset(x, (size.height - barHeight) / 2),
                        size = Size(barWidth, barHeight),
                        cornerRadius = CornerRadius(barWidth / 2)
                    )
                }
            },
        contentAlignment = Alignment.Center
    ) {
    }
}

/*
 * Draws one search result as a rounded, translucent row with a thumbnail, title, artist and a
 * trailing action picked from the caller's isDownloading and isDownloaded flags. The composable
 * keeps no state of its own: the caller owns both flags and recomposes it as a download starts and
 * finishes. Before download, only the cloud button reacts, calling onDownload. After download, a
 * tap anywhere on the row calls onPlay, and an options button calls onOptionsClick.
 */
package com.ixtedor.music.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import com.ixtedor.music.domain.model.SearchResult
import com.ixtedor.music.presentation.theme.NeonDimens
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.TextSecondary
import com.ixtedor.music.util.click
import com.ixtedor.music.util.press

@Composable
fun SearchResultItem(
    result: SearchResult,
    onDownload: () -> Unit,
    onPlay: () -> Unit,
    isDownloading: Boolean = false,
    isDownloaded: Boolean = false,
    onOptionsClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Read once during composition so the click lambdas below can give haptic feedback without
    // reading a CompositionLocal themselves.
    val haptic = LocalHapticFeedback.current
    val glassShape = RoundedCornerShape(NeonDimens.CornerRadius.Medium)
    
    // Fades from 10% white at the top to 6% white at the bottom to give the glass tint.
    val glassBrush = Brush.verticalGradient(
        colors = listOf(
            Color.White.copy(alpha = 0.10f),
            Color.White.copy(alpha = 0.06f)
        )
    )
    
    // A downloaded item gets a 30% green outline; any other item gets a faint 15% white one.
    val borderColor = if (isDownloaded) NeonGreen.copy(alpha = 0.3f) else Color.White.copy(alpha = 0.15f)
    
    // Clip comes before background so the gradient follows the rounded corners, and padding comes
    // last so the background covers the 14dp inset. The handler passed to bounceClick does nothing
    // while isDownloaded is false; once it is true, a tap clicks haptically and then calls onPlay.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(glassShape)
            .background(glassBrush)
            .border(1.dp, borderColor, glassShape)
            .bounceClick(0.98f) { if (isDownloaded) { haptic.click(); onPlay() } }
            .padding(14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        NeonImage(
            imageUrl = result.thumbnailUrl,
            contentDescription = result.title,
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(NeonDimens.CornerRadius.Small))
        )
        
        Spacer(modifier = Modifier.width(16.dp))
        
        // weight(1f) gives the text all width left after the 64dp thumbnail, 16dp spacer and
        // trailing buttons, so a long title stays on one line instead of pushing the icons aside.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = result.title,
                style = MaterialTheme.typography.titleMedium,
                color = if (isDownloaded) NeonGreen else Color.White,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = result.artist,
                style = MaterialTheme.typography.bodySmall,
                color = TextSecondary,
                maxLines = 1
            )
        }
        
        // isDownloading is checked first, so when both flags are true the spinner replaces the
        // play badge.
        if (isDownloading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = NeonGreen,
                strokeWidth = 2.dp
            )
        } else if (isDownloaded) {
            // The badge has no click of its own; playback is reached only through the row handler.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(NeonGreen.copy(alpha = 0.15f))
                    .border(1.5.dp, NeonGreen, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.PlayArrow,
                    contentDescription = "Play",
                    modifier = Modifier.size(20.dp),
                    tint = NeonGreen
                )
            }
        } else {
            // The press haptic fires before onDownload is called.
            IconButton(onClick = { haptic.press(); onDownload() }) {
                Icon(
                    imageVector = Icons.Default.CloudDownload,
                    contentDescription = "Download",
                    tint = NeonGreen
                )
            }
        }
        
        // Checked separately from isDownloading, so with both flags true the options button
        // appears beside the spinner.
        if (isDownloaded) {
            IconButton(onClick = onOptionsClick) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "Options",
                    tint = TextSecondary
                )
            }
        }
    }
}

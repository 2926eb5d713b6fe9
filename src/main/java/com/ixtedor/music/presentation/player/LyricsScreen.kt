/*
 * Shows the current track's lyrics over a dimmed full-screen backdrop, or a placeholder text when
 * there are none. The lyrics and playback-position flows are collected as state, and from them the
 * line whose start time playback has most recently passed is found. A launched effect keyed only
 * on that index scrolls the list when the active line changes, not on every position tick. The
 * active line is faded in, enlarged and coloured, and tapping any line seeks playback to where
 * that line starts.
 */
package com.ixtedor.music.presentation.player

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixtedor.music.R

@Composable
fun LyricsScreen(
    viewModel: PlayerViewModel,
    onClose: () -> Unit
) {
    val lyrics by viewModel.lyrics.collectAsState()
    val positionMs by viewModel.currentPositionMs.collectAsState()
    val listState = rememberLazyListState()

    // Find the index of the current active lyric line based on playback position
    val activeIndex = remember(lyrics, positionMs) {
        // indexOfLast with <= expects lines in ascending start order. For example, with starts 0,
        // 5000 and 9000 and a position of 6000, the result is 1. A position before the first
        // start, or null lyrics, gives -1.
        lyrics?.lines?.indexOfLast { it.startTimeMs <= positionMs } ?: -1
    }

    // Smoothly scroll to the active lyric line
    LaunchedEffect(activeIndex) {
        // -1 means no line has started yet or there are no lyrics, so the list stays where it is.
        if (activeIndex != -1) {
            listState.animateScrollToItem(
                index = activeIndex,
                scrollOffset = -300
            )
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.9f))
            .clickable(enabled = false, onClick = {}),
        contentAlignment = Alignment.TopStart
    ) {
        // Read once: the list's content runs later, when the flow may already hold null again.
        val shownLyrics = lyrics
        if (shownLyrics == null) {
            Text(
                text = stringResource(R.string.no_lyrics_available),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White.copy(alpha = 0.5f)
            )
        } else {
            // The 300 dp top and bottom padding lets the first and last lines scroll away from the
            // screen edges.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 300.dp)
            ) {
                // The line items come first and itemsIndexed numbers them from 0, so each index
                // matches activeIndex, which was computed against the same list.
                itemsIndexed(shownLyrics.lines) { index, line ->
                    val isActive = index == activeIndex
                    
                    // Scales up and opaque when active
                    val alpha by animateFloatAsState(if (isActive) 1.0f else 0.3f)
                    val scale by animateFloatAsState(if (isActive) 1.1f else 1.0f)
                    val textColor by animateColorAsState(if (isActive) Color.White else Color.Gray)
                    // Unlike alpha, scale and colour, the weight is not animated and switches at
                    // once.
                    val fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal

                    Text(
                        text = line.text,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                            .alpha(alpha)
                            .scale(scale)
                            .clickable {
                                // Seek to this line when clicked
                                val targetPos = line.startTimeMs.toFloat() / viewModel.durationMs.value.toLong()
                                viewModel.seekTo(targetPos)
                            },
                        color = textColor,
                        fontSize = 24.sp,
                        fontWeight = fontWeight,
                        textAlign = TextAlign.Center
                    )
                }
                // The source credit is added after all the lines, so it scrolls with them and does
                // not shift their indices.
                item {
                    Text(
                        text = stringResource(R.string.lyrics_source, shownLyrics.source),
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 32.dp),
                        color = Color.White.copy(alpha = 0.3f),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}

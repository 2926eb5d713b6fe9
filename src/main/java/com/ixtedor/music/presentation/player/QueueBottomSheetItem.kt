/*
 * Draws the now-playing label and the current song's highlighted row for a queue sheet, and routes
 * a tap on that row back as the current queue index.
 */
package com.ixtedor.music.presentation.player

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.theme.NeonGreen

// Clase para el bloque "Ahora Reproduciendo" de la cola
class QueueBottomSheetItem(
    private val queue: List<Song>,
    private val currentIndex: Int,
    private val onItemClick: (Int) -> Unit
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        Text(
            text = stringResource(id = R.string.now_playing),
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
            style = MaterialTheme.typography.labelMedium,
            color = NeonGreen
        )
        // currentIndex must be a valid index of queue, since it is read without a check. The click
        // lambda is remembered per currentIndex and onItemClick, so a tap at index 3 reports
        // onItemClick(3).
        QueueItem(
            song = queue[currentIndex],
            isPlaying = true,
            onClick = remember(currentIndex, onItemClick) { { onItemClick(currentIndex) } }
        )
    }
}

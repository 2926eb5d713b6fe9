/*
 * Draws the compact now-playing bar from plain values and callbacks. It keeps no state of its own,
 * so the caller passes the title, artwork, play state, favourite state and progress on each
 * recomposition. A tap on the surface opens the full player, and the icon buttons handle
 * favourite, play/pause and next. When isLive is set, the artist line becomes a green live label,
 * and the next button and the progress bar are left out.
 */
package com.ixtedor.music.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixtedor.music.R
import com.ixtedor.music.presentation.theme.NeonDimens
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.SurfaceDark
import com.ixtedor.music.presentation.theme.TextSecondary

/**
 * Bar above the navigation showing the current song; a tap outside the buttons opens the player.
 * [progress] is the played fraction (0..1); a live stream shows the live label instead of it.
 */
@Composable
fun MiniPlayer(
    title: String,
    artist: String,
    artistImagePath: String?,
    isPlaying: Boolean,
    onPlayPauseClick: () -> Unit,
    onNextClick: () -> Unit,
    isFavorite: Boolean,
    onFavoriteClick: () -> Unit,
    progress: Float,
    isLive: Boolean,
    onOpenPlayer: () -> Unit
) {
    // clickable comes after padding, so the 8dp/4dp outer margin is not part of the tap target.
    // The icon buttons inside consume their own taps before this handler sees them.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp).clickable(onClick = onOpenPlayer),
        shape = RoundedCornerShape(NeonDimens.CornerRadius.Small),
        color = SurfaceDark
    ) {
        Column {
            Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The 44dp artwork uses the same small corner radius as the bar. A null path
                // leaves NeonImage's dark background showing.
                NeonImage(artistImagePath, title, Modifier.size(44.dp), RoundedCornerShape(NeonDimens.CornerRadius.Small))
                // weight(1f) gives the text column whatever width the fixed-size buttons leave.
                // Long titles and artists are ellipsized instead of pushing the buttons out of the
                // row.
                Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                    Text(title, color = Color.White, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // For a live stream the artist is replaced, not added to: the second line
                    // shows only the live badge, in neon green instead of the secondary grey.
                    Text(
                        if (isLive) stringResource(R.string.live_badge) else artist,
                        color = if (isLive) NeonGreen else TextSecondary,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // A favourite shows a filled green heart, otherwise an outlined white one. The
                // content description is the same in both states.
                IconButton(onClick = onFavoriteClick) {
                    Icon(
                        if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                        stringResource(R.string.cd_favorite),
                        tint = if (isFavorite) NeonGreen else Color.White
                    )
                }
                // Both the icon and its content description follow isPlaying, so a screen reader
                // announces the action a tap will take: pause while playing, play otherwise.
                IconButton(onClick = onPlayPauseClick) {
                    Icon(
                        if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                        stringResource(if (isPlaying) R.string.cd_pause else R.string.cd_play),
                        tint = Color.White
                    )
                }
                // Live streams get no next button, so the row ends at play/pause.
                if (!isLive) {
                    IconButton(onClick = onNextClick) {
                        Icon(Icons.Default.SkipNext, stringResource(R.string.cd_next), tint = Color.White)
                    }
                }
            }
            if (!isLive) {
                // coerceIn keeps the drawn fraction within 0..1; for example, 1.02 is drawn as a
                // full bar and -0.1 as an empty one. The lambda form reads the value when the bar
                // is drawn.
                LinearProgressIndicator(
                    progress = { progress.coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth(),
                    color = NeonGreen,
                    trackColor = Color.White.copy(alpha = 0.1f)
                )
            }
        }
    }
}

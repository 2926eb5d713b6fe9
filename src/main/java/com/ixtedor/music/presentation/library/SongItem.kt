/*
 * Draws one song row for the library list: a thumbnail, a title, a status line and action buttons.
 * The whole row switches on whether downloadProgress is null. When it is null the row shows the
 * artist, the duration and the favorite and options buttons. When it is not null the thumbnail
 * gets an extra graphics layer and a progress ring, the texts change, and one cancel button takes
 * the place of the other actions. The three click handlers share one haptic feedback instance.
 */
package com.ixtedor.music.presentation.library

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.model.DownloadState
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.components.bounceClick
import com.ixtedor.music.presentation.components.NeonImage
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.util.FormatUtils
import com.ixtedor.music.util.click
import com.ixtedor.music.util.heartbeat

/**
 * The caller owns all state here: song.isFavorite and downloadProgress are only read, and every
 * action is passed back through the callbacks. onCancelDownload defaults to a no-op, so callers
 * that never pass a download need not supply it.
 */
@Composable
fun SongItem(
    song: Song,
    downloadProgress: Download? = null,
    onClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onOptionsClick: () -> Unit,
    onCancelDownload: () -> Unit = {}
) {
    // This is read once per composition and captured by the row, favorite and options click
    // lambdas.
    val haptic = LocalHapticFeedback.current

    // The padding comes after bounceClick in the modifier chain, so it lies inside whatever area
    // that modifier handles rather than around it.
    Row(
        modifier = Modifier.fillMaxWidth()
            .bounceClick(0.98f) {
                // The haptic call runs before onClick, so feedback fires even if the callback
                // navigates away.
                haptic.click()
                onClick()
            }
            .padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // IMAGEN + PROGRESS OVERLAY
        Box(contentAlignment = Alignment.Center) {
            // The SongItemGraphicsLayerBlock layer is attached only while a download is present;
            // otherwise .then adds an empty Modifier and the image draws as is.
            NeonImage(
                imageUrl = song.thumbnailPath,
                contentDescription = song.title,
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .then(
                        if (downloadProgress != null) Modifier.graphicsLayer(SongItemGraphicsLayerBlock) else Modifier
                    )
            )


            // Only the Downloading state carries a progress value. Queued, Processing and any
            // other state fall back to 0f, so a queued song shows only the faint white track with
            // no green arc.
            if (downloadProgress != null) {
                CircularProgressIndicator(
                    progress = { (downloadProgress.state as? DownloadState.Downloading)?.progress ?: 0f },
                    modifier = Modifier.size(32.dp),
                    color = NeonGreen,
                    strokeWidth = 2.dp,
                    trackColor = Color.White.copy(alpha = 0.2f)
                )
            }
        }

        // This is the fixed gap between the 56dp thumbnail and the text column.
        Spacer(Modifier.width(12.dp))

        // 2. INFORMACIÓN
        Column(modifier = Modifier.weight(1f)) {
            // During a download the title drops to 60% alpha to match the status line below it.
            // maxLines = 1 keeps every row the same height.
            Text(
                text = song.title,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.Normal,
                    fontSize = 16.sp
                ),
                color = if (downloadProgress != null) MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f) else MaterialTheme.colorScheme.onSurface,
                maxLines = 1
            )
            Spacer(Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The three in-progress states replace the artist with a localized status string.
                // Any other state, or no download at all, shows song.artist. For example, a
                // Processing download shows download_state_processing where the artist name would
                // be.
                val statusText = if (downloadProgress != null) {
                    when (downloadProgress.state) {
                        is DownloadState.Queued -> stringResource(R.string.download_state_queued)
                        is DownloadState.Downloading -> stringResource(R.string.download_state_downloading)
                        is DownloadState.Processing -> stringResource(R.string.download_state_processing)
                        else -> song.artist
                    }
                } else song.artist

                // weight(1f) makes the status text take the leftover width, which pushes the
                // duration to the row's end and lets a long artist name end at one line.
                Text(
                    text = statusText,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 14.sp
                    ),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                    modifier = Modifier.weight(1f),
                    maxLines = 1
                )

                // The duration is hidden both while downloading and when song.duration is 0 or
                // negative. So a song with duration 0 shows only its artist, with no " • "
                // separator.
                if (song.duration > 0 && downloadProgress == null) {
                    Text(
                        text = " • " + FormatUtils.formatDuration(song.duration),
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontSize = 14.sp
                        ),
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                    )
                }
            }
        }

        // ACCIONES
        if (downloadProgress != null) {
            // In download mode this single 40dp cancel button replaces the favorite and options
            // buttons. Unlike the other actions, it calls onCancelDownload directly with no haptic
            // feedback.
            IconButton(onClick = onCancelDownload, modifier = Modifier.size(40.dp), content = SongItemIcons.CancelDownloadIcon)
        } else {
            // Favorito
            IconButton(
                onClick = { 
                    haptic.heartbeat()
                    onFavoriteClick() 
                },
                modifier = Modifier.size(40.dp)
            ) {
                // Both the icon shape and its tint follow song.isFavorite, so a favorite shows a
                // filled NeonGreen heart and any other song shows a dimmed outline.
                Icon(
                    imageVector = if (song.isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    contentDescription = stringResource(R.string.cd_favorite),
                    modifier = Modifier.size(20.dp),
                    tint = if (song.isFavorite) NeonGreen else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                )
            }

            // Opciones
            IconButton(
                onClick = {
                    haptic.click()
                    onOptionsClick()
                },
                modifier = Modifier.size(40.dp),
                content = SongItemIcons.OptionsIcon
            )
        }
    }
}

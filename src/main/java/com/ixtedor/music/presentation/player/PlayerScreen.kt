/*
 * Full-screen player that reads all playback state from PlayerViewModel flows collected as Compose
 * state and sends every user action back through view model methods. Locally it holds only which
 * overlay is open. The lyrics screen, sleep-timer dialog and queue sheet are drawn after the main
 * column, each gated by its own boolean, so they appear above it. The queue flows are collected
 * only while the sheet is shown. QueueItem draws a single queue row, with move and remove buttons
 * when its caller supplies them.
 */
package com.ixtedor.music.presentation.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.QueueMusic
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.components.NeonImage
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.TextSecondary

/**
 * Each value becomes one button in the sleep-timer dialog and is passed unchanged to
 * startSleepTimer as minutes.
 */
private val SLEEP_TIMER_MINUTES = listOf(15, 30, 45, 60)

/**
 * The full-screen player of the current song: artwork (a tap shows the synced lyrics), position,
 * controls, volume, sleep timer and the queue sheet, which [showQueue] opens at once. Opening it
 * for a song that is not the current one plays that song.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlayerScreen(
    viewModel: PlayerViewModel,
    songId: String?,
    showQueue: Boolean,
    onNavigateBack: () -> Unit,
    onNavigateToUpNext: () -> Unit
) {
    val song by viewModel.currentSong.collectAsState()
    val isPlaying by viewModel.isPlaying.collectAsState()
    val position by viewModel.currentPosition.collectAsState()
    val shuffle by viewModel.shuffleModeEnabled.collectAsState()
    val repeatMode by viewModel.repeatMode.collectAsState()
    val volume by viewModel.volume.collectAsState()
    val sleepTimerRemaining by viewModel.sleepTimerRemaining.collectAsState()
    // The queue and lyrics flags use rememberSaveable, so they survive activity recreation, while
    // the dialog flag does not. showQueue only seeds the first value, so a later change of the
    // parameter does not reopen the sheet.
    var queueVisible by rememberSaveable { mutableStateOf(showQueue) }
    var lyricsVisible by rememberSaveable { mutableStateOf(false) }
    var sleepTimerDialog by remember { mutableStateOf(false) }

    // Keyed on songId, so this runs on first composition and whenever the id changes, not on every
    // recomposition. If the controller is null, the safe calls yield null, so any non-null songId
    // differs and is played. Reopening with the id of the item already playing does not restart
    // it.
    LaunchedEffect(songId) {
        if (songId != null && songId != viewModel.mediaController?.currentMediaItem?.mediaId) viewModel.playSongById(songId)
    }

    Column(Modifier.fillMaxSize().background(Color.Black).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Shared slot lambdas from PlayerScreenSlots are passed as button content.
            IconButton(onClick = onNavigateBack, content = PlayerScreenSlots.backIcon)
            Spacer(Modifier.weight(1f))
            IconButton(onClick = { sleepTimerDialog = true }) {
                // The icon turns green while a timer runs, which is whenever the remaining value
                // is non-null.
                Icon(Icons.Default.Bedtime, stringResource(R.string.cd_sleep_timer), tint = if (sleepTimerRemaining != null) NeonGreen else Color.White)
            }
            IconButton(onClick = { queueVisible = true }) {
                Icon(Icons.Default.QueueMusic, stringResource(R.string.playback_queue), tint = Color.White)
            }
        }
        // The weight with fill false lets the square artwork shrink to leave room for the rows
        // below, but never grow past its available height. The path is null when there is no song.
        NeonImage(
            song?.thumbnailPath,
            stringResource(R.string.cd_cover_art),
            Modifier.weight(1f, fill = false).aspectRatio(1f).align(Alignment.CenterHorizontally).clickable { lyricsVisible = true },
            RoundedCornerShape(16.dp)
        )
        Row(Modifier.padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // With no current song, both lines render as empty text.
                Text(song?.title.orEmpty(), style = MaterialTheme.typography.titleLarge, color = Color.White)
                Text(song?.artist.orEmpty(), color = TextSecondary)
            }
            IconButton(onClick = viewModel::toggleFavorite) {
                // A null song counts as not a favorite.
                Icon(if (song?.isFavorite == true) Icons.Default.Favorite else Icons.Default.FavoriteBorder, stringResource(R.string.cd_favorite), tint = NeonGreen)
            }
        }
        // Slider uses its default 0 to 1 range, so position and the value sent to seekTo are on
        // that scale. seekTo is called on every drag change, not only on release.
        Slider(value = position, onValueChange = viewModel::seekTo)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = viewModel::toggleShuffleMode) {
                Icon(Icons.Default.Shuffle, stringResource(R.string.cd_shuffle), tint = if (shuffle) NeonGreen else Color.White)
            }
            IconButton(onClick = viewModel::skipToPrevious, content = PlayerScreenSlots.skipPreviousIcon)
            IconButton(onClick = viewModel::togglePlayPause) {
                Icon(
                    if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                    stringResource(if (isPlaying) R.string.cd_pause else R.string.cd_play),
                    tint = Color.White
                )
            }
            IconButton(onClick = viewModel::skipToNext, content = PlayerScreenSlots.skipNextIcon)
            IconButton(onClick = viewModel::toggleRepeatMode) {
                // RepeatOne shows only for REPEAT_MODE_ONE. The tint is green for both ONE and
                // ALL, and white only for OFF.
                Icon(
                    if (repeatMode == Player.REPEAT_MODE_ONE) Icons.Default.RepeatOne else Icons.Default.Repeat,
                    stringResource(R.string.cd_repeat),
                    tint = if (repeatMode == Player.REPEAT_MODE_OFF) Color.White else NeonGreen
                )
            }
        }
        // stringResource is composable, so it is read here rather than inside the non-composable
        // semantics block.
        val volumeDescription = stringResource(R.string.volume_cd)
        Slider(value = volume, onValueChange = viewModel::setVolume, modifier = Modifier.semantics { contentDescription = volumeDescription })
    }

    // The trailing lambda is the close callback, which lets the lyrics screen hide itself.
    if (lyricsVisible) LyricsScreen(viewModel) { lyricsVisible = false }

    if (sleepTimerDialog) {
        AlertDialog(
            onDismissRequest = { sleepTimerDialog = false },
            title = { Text(stringResource(R.string.sleep_timer_stop_audio)) },
            text = {
                Column {
                    // Picking a duration starts the timer and closes the dialog. The confirm
                    // button instead cancels any running timer.
                    SLEEP_TIMER_MINUTES.forEach { minutes ->
                        TextButton(onClick = { viewModel.startSleepTimer(minutes); sleepTimerDialog = false }) {
                            Text(stringResource(R.string.sleep_timer_minutes, minutes))
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { viewModel.cancelSleepTimer(); sleepTimerDialog = false }) {
                    Text(stringResource(R.string.sleep_timer_off))
                }
            }
        )
    }

    // These flows are collected only while the sheet is visible.
    if (queueVisible) {
        val queue by viewModel.playbackQueue.collectAsState()
        val currentIndex by viewModel.currentMediaItemIndex.collectAsState()
        val playNextCount by viewModel.playNextCount.collectAsState()
        val manualQueueCount by viewModel.manualQueueCount.collectAsState()
        val isSmartQueueActive by viewModel.isSmartQueueActive.collectAsState()
        ModalBottomSheet(
            onDismissRequest = { queueVisible = false },
            containerColor = Color.Black,
            dragHandle = PlayerScreenSlots.queueDragHandle
        ) {
            Row(Modifier.padding(horizontal = 24.dp), verticalAlignment = Alignment.CenterVertically) {
                // Tapping the title opens the full up-next screen, while the sheet's own flag
                // stays as it is.
                Text(stringResource(R.string.up_next), Modifier.weight(1f).clickable(onClick = onNavigateToUpNext), color = Color.White, style = MaterialTheme.typography.titleMedium)
                IconButton(onClick = viewModel::clearQueue, content = PlayerScreenSlots.clearQueueIcon)
                IconButton(onClick = { queueVisible = false }, content = PlayerScreenSlots.collapseQueueIcon)
            }
            // QueueLazyListContent builds the rows from the current index and the play-next and
            // manual counts. The view model methods pass through as the select, remove and move
            // callbacks.
            LazyColumn(
                content = QueueLazyListContent(
                    currentIndex, playNextCount, manualQueueCount, queue,
                    viewModel::playQueueIndex, viewModel::removeQueueItem, viewModel::moveQueueItem, isSmartQueueActive
                )
            )
        }
    }
}

/**
 * One queue row; the current song is highlighted. Rows of the play-next and manual blocks can be
 * removed and moved within their block.
 */
@Composable
fun QueueItem(
    song: Song,
    isPlaying: Boolean,
    onClick: () -> Unit,
    onRemove: (() -> Unit)? = null,
    canDrag: Boolean = false,
    onMoveUp: (() -> Unit)? = null,
    onMoveDown: (() -> Unit)? = null
) {
    // The click handler is wrapped in QueueItemClickAction. The padding comes after clickable, so
    // it lies inside the tap area.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = QueueItemClickAction(onClick)).padding(horizontal = 24.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            // isPlaying only changes the title colour.
            Text(song.title, color = if (isPlaying) NeonGreen else Color.White)
            Text(song.artist, color = TextSecondary, style = MaterialTheme.typography.bodySmall)
        }
        // Move buttons need canDrag and a non-null callback, so a caller hides the up button on a
        // block's first row by passing null.
        if (canDrag) {
            onMoveUp?.let {
                IconButton(onClick = QueueItemMoveUpAction(it)) { Icon(Icons.Default.ArrowUpward, stringResource(R.string.move_up_cd), tint = Color.White) }
            }
            onMoveDown?.let {
                IconButton(onClick = QueueItemMoveDownAction(it)) { Icon(Icons.Default.ArrowDownward, stringResource(R.string.move_down_cd), tint = Color.White) }
            }
        }
        // The remove button appears whenever a callback is given, independent of canDrag.
        onRemove?.let {
            IconButton(onClick = it) { Icon(Icons.Default.Close, stringResource(R.string.remove_from_playlist), tint = Color.White) }
        }
    }
}

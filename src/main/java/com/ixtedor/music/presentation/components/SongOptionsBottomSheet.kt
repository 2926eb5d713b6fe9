/*
 * Shows a bottom sheet of actions for one song, plus the dialogs some of those actions open.
 * SongOptions drives the flow: a caller sets selectedSong to open the sheet, and each action does
 * its work and sets selectedSong back to null to close it. The add-to-playlist and details actions
 * first copy the song into local state, which keeps their dialog open after the sheet is gone.
 * SongOptionsBottomSheet only lays out the rows, and SheetRow draws each one.
 */
package com.ixtedor.music.presentation.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistAdd
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Equalizer
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.presentation.theme.ErrorColor
import com.ixtedor.music.presentation.theme.SurfaceDark
import com.ixtedor.music.presentation.theme.TextSecondary

/**
 * The options sheet of the song in [selectedSong], with its add-to-playlist and details dialogs;
 * each action closes the sheet. Play next and add to queue go to [playerViewModel].
 */
@Composable
fun SongOptions(
    selectedSong: MutableState<Song?>,
    playlists: List<Playlist>,
    playerViewModel: PlayerViewModel,
    onAddToPlaylist: (Playlist, Song) -> Unit,
    onCreatePlaylist: (String, Song) -> Unit,
    onDelete: (Song) -> Unit = {},
    onNavigateToEqualizer: () -> Unit = {},
    onRemoveFromPlaylist: ((Song) -> Unit)? = null
) {
    // Held apart from selectedSong because the same tap that opens this dialog also closes the
    // sheet. Keeping the song here lets the dialog outlive the sheet.
    var addToPlaylistSong by remember { mutableStateOf<Song?>(null) }
    // Same reason as above: the details dialog must stay up after the sheet clears selectedSong.
    var detailsSong by remember { mutableStateOf<Song?>(null) }
    // Read during composition because the share lambda runs later, outside composition, where
    // composition locals cannot be read.
    val context = LocalContext.current

    // A null selectedSong shows no sheet. Once set, the sheet stays until an action or a dismiss
    // sets it back to null.
    selectedSong.value?.let { song ->
        val dismiss = { selectedSong.value = null }
        // Most actions run first and then dismiss; the equalizer action dismisses first and then
        // navigates. Share parses filePath as the stream URI and grants the chosen app read access
        // to it. A null onRemoveFromPlaylist stays null, which hides that row.
        SongOptionsBottomSheet(
            song = song,
            onDismiss = dismiss,
            onAddToPlaylist = { addToPlaylistSong = song; dismiss() },
            onDelete = { onDelete(song); dismiss() },
            onShare = {
                // The Library's chooser: the song's file as an audio stream the chosen app may read.
                val send = Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(song.filePath))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(Intent.createChooser(send, "${context.getString(R.string.share)} ${song.title}"))
                dismiss()
            },
            onShowDetails = { detailsSong = song; dismiss() },
            onPlayNext = { playerViewModel.playNext(song); dismiss() },
            onNavigateToEqualizer = { dismiss(); onNavigateToEqualizer() },
            showAddToQueue = true,
            onAddToQueue = { playerViewModel.addToQueue(listOf(song)); dismiss() },
            onRemoveFromPlaylist = onRemoveFromPlaylist?.let { remove -> { remove(song); dismiss() } }
        )
    }
    // The dialog stays up until the user dismisses it, picks a playlist or creates one; each of
    // these paths clears addToPlaylistSong. The callbacks get the song captured when the sheet
    // action ran.
    addToPlaylistSong?.let { song ->
        AddToPlaylistDialog(
            song = song,
            playlists = playlists,
            onDismiss = { addToPlaylistSong = null },
            onPlaylistSelected = { onAddToPlaylist(it, song); addToPlaylistSong = null },
            onCreatePlaylist = { name, s -> onCreatePlaylist(name, s); addToPlaylistSong = null }
        )
    }
    // Details show independently of the sheet, and closing them only clears detailsSong.
    detailsSong?.let { SongDetailsDialog(song = it, onDismiss = { detailsSong = null }) }
}

/** Actions on one song; each row calls its callback and leaves closing the sheet to the caller. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SongOptionsBottomSheet(
    song: Song,
    onDismiss: () -> Unit,
    onAddToPlaylist: () -> Unit,
    onDelete: () -> Unit,
    onShare: () -> Unit,
    onShowDetails: () -> Unit,
    onPlayNext: () -> Unit,
    onNavigateToEqualizer: () -> Unit,
    showAddToQueue: Boolean = false,
    onAddToQueue: () -> Unit = {},
    onRemoveFromPlaylist: (() -> Unit)? = null
) {
    // A swipe down or a tap on the scrim calls onDismiss.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = SurfaceDark) {
        // 24dp of bottom padding keeps the last row, delete, away from the sheet's edge.
        Column(Modifier.padding(bottom = 24.dp)) {
            Text(song.title, Modifier.padding(horizontal = 24.dp), color = Color.White, style = MaterialTheme.typography.titleMedium)
            Text(song.artist, Modifier.padding(horizontal = 24.dp, vertical = 4.dp), color = TextSecondary)
            SheetRow(Icons.Default.SkipNext, R.string.play_next, onPlayNext)
            // The queue row shows only when showAddToQueue is set. It defaults to false, while
            // SongOptions always passes true.
            if (showAddToQueue) SheetRow(Icons.AutoMirrored.Filled.QueueMusic, R.string.add_to_queue, onAddToQueue)
            SheetRow(Icons.AutoMirrored.Filled.PlaylistAdd, R.string.add_to_playlist, onAddToPlaylist)
            // Remove from playlist appears only when a callback is passed.
            if (onRemoveFromPlaylist != null) SheetRow(Icons.Default.RemoveCircleOutline, R.string.remove_from_playlist, onRemoveFromPlaylist)
            SheetRow(Icons.Default.Share, R.string.share, onShare)
            SheetRow(Icons.Default.Info, R.string.view_details, onShowDetails)
            SheetRow(Icons.Default.Equalizer, R.string.equalizer, onNavigateToEqualizer)
            // Delete comes last, with its icon and text in the error red. SongOptions' default
            // onDelete does nothing, so this row has no effect unless the caller supplies one.
            SheetRow(Icons.Default.Delete, R.string.delete, onDelete, ErrorColor)
        }
    }
}

/**
 * One clickable list row: text is a string resource id, and the icon and label share the tint. The
 * icon has no description because the label names the action. The transparent container lets the
 * sheet's dark surface show through.
 */
@Composable
private fun SheetRow(icon: ImageVector, text: Int, onClick: () -> Unit, color: Color = Color.White) = ListItem(
    headlineContent = { Text(stringResource(text), color = color) },
    leadingContent = { Icon(icon, contentDescription = null, tint = color) },
    modifier = Modifier.clickable(onClick = onClick),
    colors = ListItemDefaults.colors(containerColor = Color.Transparent)
)

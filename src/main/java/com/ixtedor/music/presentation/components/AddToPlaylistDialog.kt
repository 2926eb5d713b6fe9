/*
 * Walks the user through adding a song to a playlist as a small state machine. dialogState picks
 * which step composable is shown, and AnimatedContent animates each change between them.
 * AddToPlaylistDialog holds all step state in remembered values and hands them, with the callbacks
 * and the context, to AddToPlaylistDialogContent, which returns the drawing function for a given
 * step. The step composables only draw and report clicks through the callbacks they receive.
 */
package com.ixtedor.music.presentation.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.theme.ErrorColor
import com.ixtedor.music.presentation.theme.NeonDimens
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.SurfaceDark
import com.ixtedor.music.presentation.theme.TextSecondary

/** The steps of [AddToPlaylistDialog]; [AddToPlaylistDialogContent] draws each one. */
internal enum class DialogState { SELECTING, CREATING, LOADING, SUCCESS, ERROR }

/**
 * Adds [song] to one of [playlists], or to a new playlist named in the dialog. Its state lives only
 * as long as the dialog is shown.
 */
@Composable
fun AddToPlaylistDialog(
    song: Song,
    playlists: List<Playlist>,
    onDismiss: () -> Unit,
    onPlaylistSelected: (Playlist) -> Unit,
    onCreatePlaylist: (String, Song) -> Unit
) {
    // All four are passed to AddToPlaylistDialogContent as MutableState objects rather than plain
    // values, so it can both read and change them.
    val dialogState = remember { mutableStateOf(DialogState.SELECTING) }
    val newPlaylistName = remember { mutableStateOf("") }
    val selectedPlaylist = remember { mutableStateOf<Playlist?>(null) }
    val errorMessage = remember { mutableStateOf("") }
    // Rebuilt on every recomposition of this function, so it captures the current song, playlists
    // and callbacks.
    val content = AddToPlaylistDialogContent(
        song, playlists, onDismiss, dialogState, newPlaylistName, onPlaylistSelected,
        LocalContext.current, selectedPlaylist, onCreatePlaylist, errorMessage
    )
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(NeonDimens.CornerRadius.Large), color = SurfaceDark) {
            // During a transition, AnimatedContent composes both the outgoing and the incoming
            // step. The lambda must therefore draw from its state argument, not from
            // dialogState.value, which already holds the new step.
            AnimatedContent(
                targetState = dialogState.value,
                modifier = Modifier.padding(24.dp),
                transitionSpec = AddToPlaylistDialogTransition,
                label = "add_to_playlist"
            ) { state -> content(this, state) }
        }
    }
}

@Composable
internal fun SelectingContent(
    song: Song,
    playlists: List<Playlist>,
    onDismissRequest: () -> Unit,
    onCreateNew: () -> Unit,
    onPlaylistClick: (Playlist) -> Unit
) = Column {
    DialogTitle(stringResource(R.string.add_to_playlist))
    Text(song.title, color = TextSecondary, maxLines = 1)
    // Capped at 320dp so a long list scrolls inside the dialog instead of pushing the buttons out
    // of view. Items are keyed by playlist id, and two playlists with the same id make LazyColumn
    // throw.
    LazyColumn(Modifier.heightIn(max = 320.dp).padding(vertical = 12.dp)) {
        items(playlists, key = { it.id }) { PlaylistItem(it) { onPlaylistClick(it) } }
    }
    // An empty list still composes the empty LazyColumn, with this message below it.
    if (playlists.isEmpty()) Text(stringResource(R.string.no_playlists), color = TextSecondary)
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        TextButton(onClick = onDismissRequest) { Text(stringResource(R.string.cancel), color = TextSecondary) }
        // Create new only reports the click; moving to the creating step is left to the callback.
        TextButton(onClick = onCreateNew) {
            Icon(Icons.Default.Add, contentDescription = null, tint = NeonGreen)
            Text(stringResource(R.string.create_new_playlist), color = NeonGreen)
        }
    }
}

/** One playlist row of the selection list. */
@Composable
internal fun PlaylistItem(playlist: Playlist, onClick: () -> Unit) = Row(
    Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
    verticalAlignment = Alignment.CenterVertically
) {
    // No content description, since the title beside it already names the playlist.
    NeonImage(playlist.thumbnailPath, null, Modifier.size(44.dp), RoundedCornerShape(NeonDimens.CornerRadius.Small))
    Column(Modifier.padding(start = 12.dp)) {
        Text(playlist.title, color = Color.White, maxLines = 1)
        Text("${playlist.itemCount} ${stringResource(R.string.song_plural)}", color = TextSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
internal fun CreatingContent(
    playlistName: String,
    onNameChange: (String) -> Unit,
    onBack: () -> Unit,
    onCreate: () -> Unit
) = Column {
    DialogTitle(stringResource(R.string.new_playlist_title))
    // The field shows playlistName and sends each edit through onNameChange, so the typed text
    // only changes if the caller writes it back.
    NeonTextField(
        value = playlistName,
        onValueChange = onNameChange,
        placeholder = stringResource(R.string.playlist_name_placeholder),
        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)
    )
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        TextButton(onClick = onBack) { Text(stringResource(R.string.back), color = TextSecondary) }
        // Create can be pressed with any name, including an empty one; onCreate decides what to do
        // with it.
        NeonButton(stringResource(R.string.create), onCreate)
    }
}

/**
 * Has no buttons, so while the song is being added the dialog can only be left through its dismiss
 * request.
 */
@Composable
internal fun LoadingContent() = Row(verticalAlignment = Alignment.CenterVertically) {
    CircularProgressIndicator(color = NeonGreen, modifier = Modifier.size(24.dp))
    Text(stringResource(R.string.adding_to_playlist), color = Color.White, modifier = Modifier.padding(start = 16.dp))
}

@Composable
internal fun SuccessContent(playlistName: String) = Column(horizontalAlignment = Alignment.CenterHorizontally) {
    // The icon is decorative; the title says what happened and playlistName says where.
    Icon(Icons.Default.CheckCircle, contentDescription = null, tint = NeonGreen, modifier = Modifier.size(48.dp))
    DialogTitle(stringResource(R.string.added_to_playlist_success))
    Text(playlistName, color = TextSecondary)
}

@Composable
internal fun ErrorContent(message: String, onRetry: () -> Unit) = Column {
    DialogTitle(stringResource(R.string.error_title))
    Text(message, color = ErrorColor)
    // Retry only reports the tap; the step that follows is decided by onRetry.
    TextButton(onClick = onRetry) { Text(stringResource(R.string.retry), color = NeonGreen) }
}

@Composable
private fun DialogTitle(text: String) =
    Text(text, color = Color.White, style = MaterialTheme.typography.titleLarge)

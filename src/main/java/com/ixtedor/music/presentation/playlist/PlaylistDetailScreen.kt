/*
 * Renders one playlist's page and the row used for its songs. PlaylistDetailScreen collects five
 * streams from its view model and keeps menu, dialog, selection and new-name flags in remembered
 * state. It passes the State holders themselves to helper classes and grid-item builders, so those
 * read current values when they run. Renaming, deleting, searching and per-song actions all end in
 * view model calls, while the screen opens and closes dialogs and navigates back after a delete.
 * Downloads in progress are laid out ahead of the paged songs in one adaptive grid.
 */
package com.ixtedor.music.presentation.playlist

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.model.DownloadState
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.components.NeonButton
import com.ixtedor.music.presentation.components.NeonDialog
import com.ixtedor.music.presentation.components.NeonImage
import com.ixtedor.music.presentation.components.NeonTextField
import com.ixtedor.music.presentation.components.SongOptions
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.TextSecondary

/**
 * One playlist: play all, shuffle, search in it, rename, delete (keeping or deleting its songs),
 * its active downloads, and each song's options (remove, delete, favorite, another playlist).
 * onNavigateToPlayer is not called here: playing leaves the user on the list.
 */
@Composable
fun PlaylistDetailScreen(
    onNavigateBack: () -> Unit,
    onNavigateToPlayer: () -> Unit,
    onPlayList: (List<Song>) -> Unit,
    onPlayShuffled: (List<Song>) -> Unit,
    onPlayFrom: (Song, List<Song>) -> Unit,
    onOpenEqualizer: () -> Unit,
    playerViewModel: PlayerViewModel,
    viewModel: PlaylistDetailViewModel = hiltViewModel()
) {
    // The playlist and active downloads stay as State objects, not delegated values, because
    // OpenRenameDialogAction, DownloadGridItem and DownloadKey receive the holder and read its
    // value themselves.
    val playlist = viewModel.playlist.collectAsState()
    // Paged songs: itemCount and itemSnapshotList cover only the pages loaded so far.
    val songs = viewModel.songs.collectAsLazyPagingItems()
    val activeDownloads = viewModel.activeDownloads.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val playlists by viewModel.playlists.collectAsState()

    // These holders are passed whole to SongOptions, NewPlaylistNameChanged and the menu actions,
    // so every writer and reader shares the same state.
    val selectedSong = remember { mutableStateOf<Song?>(null) }
    val showMenu = remember { mutableStateOf(false) }
    val showRenameDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val newPlaylistName = remember { mutableStateOf("") }
    // Backs the delete dialog's checkbox. Nothing resets it, so reopening the dialog on this
    // screen shows the last choice.
    var deleteSongs by remember { mutableStateOf(false) }

    // The current playlist is filtered out of the choices, so a song is offered only playlists
    // other than the one being viewed. Unlike the search screen, remove and delete are wired here.
    SongOptions(
        selectedSong, playlists.filter { it.id != playlist.value?.id }, playerViewModel, viewModel::addSongToPlaylist,
        viewModel::createPlaylist, onDelete = viewModel::deleteSong, onNavigateToEqualizer = onOpenEqualizer,
        onRemoveFromPlaylist = viewModel::removeFromPlaylist
    )
    // Confirm trims the name and renames only when something besides spaces is left. For example,
    // "  Road Trip " becomes "Road Trip", while "   " renames nothing. Either way the dialog
    // closes.
    if (showRenameDialog.value) {
        NeonDialog(
            onDismiss = { showRenameDialog.value = false },
            title = stringResource(R.string.rename_playlist),
            cancelText = stringResource(R.string.cancel),
            confirmText = stringResource(R.string.rename),
            onConfirm = {
                if (newPlaylistName.value.isNotBlank()) viewModel.renamePlaylist(newPlaylistName.value.trim())
                showRenameDialog.value = false
            }
        ) {
            // Shows newPlaylistName, the same state OpenRenameDialogAction receives from the menu.
            NeonTextField(newPlaylistName.value, NewPlaylistNameChanged(newPlaylistName), stringResource(R.string.playlist_name_placeholder))
        }
    }
    // Confirm deletes with the checkbox's value, closes the dialog and then leaves the screen,
    // since the playlist it shows is being deleted.
    if (showDeleteDialog.value) {
        NeonDialog(
            onDismiss = { showDeleteDialog.value = false },
            title = stringResource(R.string.delete_playlist),
            cancelText = stringResource(R.string.cancel),
            confirmText = stringResource(R.string.delete),
            onConfirm = {
                viewModel.deletePlaylist(deleteSongs)
                showDeleteDialog.value = false
                onNavigateBack()
            },
            isDestructive = true
        ) {
            Column {
                Text(stringResource(R.string.delete_playlist_confirmation), color = TextSecondary)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Writes straight into deleteSongs, which deletePlaylist reads on confirm.
                    Checkbox(checked = deleteSongs, onCheckedChange = { deleteSongs = it })
                    Text("Also delete its songs", color = Color.White)
                }
            }
        }
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(horizontal = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.cd_back), tint = Color.White)
            }
            // Stays blank until the playlist stream has a value, since a null playlist gives an
            // empty title.
            Text(
                playlist.value?.title.orEmpty(),
                Modifier.weight(1f),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = Color.White,
                maxLines = 1
            )
            // The Box anchors the dropdown to the overflow button it belongs to.
            Box {
                IconButton(onClick = { showMenu.value = true }) {
                    Icon(Icons.Default.MoreVert, stringResource(R.string.playlist_options), tint = Color.White)
                }
                DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                    // The rename action is handed the menu flag, the playlist holder, the name
                    // state and the dialog flag.
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.rename_playlist)) },
                        onClick = OpenRenameDialogAction(showMenu, playlist, newPlaylistName, showRenameDialog)
                    )
                    DropdownMenuItem(text = { Text(stringResource(R.string.delete_playlist)) }, onClick = OpenDeleteDialogAction(showMenu, showDeleteDialog))
                    // Closes the menu before opening the equalizer.
                    DropdownMenuItem(text = { Text(stringResource(R.string.equalizer)) }, onClick = { showMenu.value = false; onOpenEqualizer() })
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(vertical = 8.dp)) {
            // Play all and shuffle pass itemSnapshotList.items, the songs the pager has loaded at
            // the moment of the tap. A long playlist that has not been scrolled through is
            // therefore passed only in part.
            NeonButton(stringResource(R.string.play_all), { onPlayList(songs.itemSnapshotList.items) }, icon = Icons.Default.PlayArrow)
            NeonButton(stringResource(R.string.shuffle), { onPlayShuffled(songs.itemSnapshotList.items) }, icon = Icons.Default.Shuffle)
        }
        // Typing goes to onSearchQueryChanged, and the field shows searchQuery as collected back
        // from the view model.
        NeonTextField(searchQuery, viewModel::onSearchQueryChanged, stringResource(R.string.search), Modifier.fillMaxWidth())
        // The empty message needs both lists to be empty, so a playlist whose only entries are
        // downloads in progress shows those downloads instead.
        if (songs.itemCount == 0 && activeDownloads.value.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.no_songs_playlist), color = TextSecondary)
            }
        }
        // Adaptive cells keep each column at least 320 dp wide. A 720 dp screen less 32 dp of side
        // padding leaves 688 dp, which gives two 344 dp columns; below 640 dp there is one column.
        LazyVerticalGrid(columns = GridCells.Adaptive(320.dp), modifier = Modifier.padding(top = 8.dp)) {
            // Both cell builders are made once for this grid content and reused by every item call
            // below.
            val downloadItem = DownloadGridItem(activeDownloads)
            val songItem = SongGridItem(songs, selectedSong, onPlayFrom, viewModel)
            // Downloads come first, keyed through DownloadKey, then the songs, keyed through
            // SongKey. Index i in the second call is the i-th song and is not offset by the
            // downloads.
            items(activeDownloads.value.size, key = DownloadKey(activeDownloads)) { downloadItem(this, it) }
            items(songs.itemCount, key = SongKey(songs)) { songItem(this, it) }
        }
    }
}

/**
 * A song row of the playlist grid. With a [download] it is that download's row: dimmed, with its
 * progress ring and no actions.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun SongItem(
    song: Song,
    download: Download? = null,
    onClick: () -> Unit,
    onLike: () -> Unit,
    onAddToPlaylist: () -> Unit,
    onLongClick: () -> Unit = SongItemEmptyAction
) = Row(
    Modifier.fillMaxWidth().combinedClickable(onLongClick = onLongClick, onClick = onClick).padding(vertical = 8.dp),
    verticalAlignment = Alignment.CenterVertically
) {
    // The progress ring is centred over the thumbnail.
    Box(contentAlignment = Alignment.Center) {
        // The thumbnail goes through DimmedGraphicsLayer only for a download row.
        NeonImage(
            song.thumbnailPath,
            song.title,
            Modifier.size(56.dp).then(if (download != null) Modifier.graphicsLayer(DimmedGraphicsLayer) else Modifier),
            RoundedCornerShape(4.dp)
        )
        if (download != null) {
            // Progress is read through a lambda, and any DownloadState other than Downloading
            // draws 0f, an empty ring.
            CircularProgressIndicator(
                progress = { (download.state as? DownloadState.Downloading)?.progress ?: 0f },
                modifier = Modifier.size(32.dp),
                color = NeonGreen
            )
        }
    }
    Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
        Text(song.title, color = Color.White, maxLines = 1)
        Text(song.artist, color = TextSecondary, maxLines = 1, style = MaterialTheme.typography.bodySmall)
    }
    // Favorite and more-options buttons exist only for a library row. A download row keeps only
    // the click and long-press handlers on the Row.
    if (download == null) {
        IconButton(onClick = onLike) {
            // Shows a filled green heart for a favorite and an outlined grey heart otherwise.
            Icon(
                if (song.isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                stringResource(R.string.cd_favorite),
                tint = if (song.isFavorite) NeonGreen else TextSecondary
            )
        }
        // The more-options icon is wired to onAddToPlaylist.
        IconButton(onClick = onAddToPlaylist) {
            Icon(Icons.Default.MoreVert, stringResource(R.string.more_options_cd), tint = TextSecondary)
        }
    }
}

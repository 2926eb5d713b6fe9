/*
 * Renders the scrolling home dashboard and connects its taps to HomeViewModel, PlayerViewModel and
 * the navigation callbacks the caller passes in. Each view model StateFlow is collected as Compose
 * state, so a new emission recomposes the sections that read it. Local remembered state holds the
 * typed URL, the last URL sent for download, and which song currently has an options sheet or
 * dialog open. A download starts from the text field's Done key or the round add button, passes a
 * storage permission check, then goes to startDownload, which chooses a playlist or single-song
 * download. Song actions form one chain: a card's more button sets selectedSong, and the options
 * sheet clears it and may hand the song on to the add-to-playlist or details dialog state.
 */
package com.ixtedor.music.presentation.home

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.components.AddToPlaylistDialog
import com.ixtedor.music.presentation.components.ArtistCard
import com.ixtedor.music.presentation.components.NeonButton
import com.ixtedor.music.presentation.components.NeonTextField
import com.ixtedor.music.presentation.components.PlaylistCard
import com.ixtedor.music.presentation.components.PremiumAdDialog
import com.ixtedor.music.presentation.components.RadioStationCard
import com.ixtedor.music.presentation.components.RestorePromptDialog
import com.ixtedor.music.presentation.components.SongCard
import com.ixtedor.music.presentation.components.SongDetailsDialog
import com.ixtedor.music.presentation.components.SongOptionsBottomSheet
import com.ixtedor.music.presentation.components.bounceClick
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.TextSecondary
import com.ixtedor.music.util.NetworkErrorHandler
import com.ixtedor.music.util.click
import com.ixtedor.music.util.getStoragePermission
import com.ixtedor.music.util.press
import com.ixtedor.music.util.rememberPermissionWithRationale

/**
 * ## Overview
 * Main home screen showing a dashboard of the user's library.
 * Presents content in this order: Download URL input first, then Artists, Your Playlists,
 * Radio Stations, Recent Songs, and Recommendations.
 *
 * ## Permissions
 * - Requests coarse location on first composition; local radio stations are fetched once it is granted.
 * - Uses `rememberPermissionWithRationale` for the storage permission needed before a download starts.
 *
 * ## Navigation Callbacks
 * | Callback | Triggered By |
 * |----------|-------------|
 * | `onPlaylistClick` | Tapping a playlist card |
 * | `onPlaySong` | Tapping a song card or recommendation |
 * | `onShowAllRadios` | "Show All" link in Radio header |
 * | `onShowAllRecent` | "Show All" link in Recent header |
 * | `onShowAllRecommended` | "Show All" link in Recommended header |
 *
 * Bottom Sheet:
 * | "Add to Playlist" | Opens playlist picker |
 * | "Delete" | Deletes the song |
 * | "Share" | Opens Android share chooser |
 * | "Song Details" | Opens details dialog |
 * | "Equalizer" | Navigates to Equalizer screen |
 * | "Play Next" | Plays the song next |
 * | "Add to Queue" | Adds the song to the queue |
 *
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class, ExperimentalPermissionsApi::class)
@Composable
fun HomeScreen(
    windowSizeClass: WindowSizeClass,
    viewModel: HomeViewModel = hiltViewModel(),
    onPlaylistClick: (String) -> Unit,
    onShowAllPlaylists: () -> Unit,
    onShowAllRecent: () -> Unit,
    onShowAllRecommended: () -> Unit,
    onArtistClick: (String) -> Unit,
    onPlaySong: (Song, List<Song>) -> Unit,
    onNavigateToSearch: () -> Unit,
    onShowAllRadios: () -> Unit,
    playerViewModel: PlayerViewModel = hiltViewModel(),
    onNavigateToEqualizer: () -> Unit = {}
) {
    // Request location permission, or fetch local stations when it is already granted
    val locationPermissionState = rememberPermissionState(android.Manifest.permission.ACCESS_COARSE_LOCATION)
    // Runs once when the screen enters composition and asks for coarse location if it is missing.
    // The prompt's result is picked up by the effect keyed on the permission status below.
    LaunchedEffect(Unit) {
        if (!locationPermissionState.status.isGranted) {
            // If the user denies, the status stays not granted, so the effect below never calls
            // fetchLocalStations, and the radio section stays hidden while radioStations is empty.
            locationPermissionState.launchPermissionRequest()
        }
    }

    // Keyed on the permission status, so it loads the stations at first composition when location
    // is granted, and again whenever the user grants it.
    LaunchedEffect(locationPermissionState.status) {
        if (locationPermissionState.status.isGranted) {
            // The stations are not returned here; they reach the screen later through the
            // radioStations flow collected below.
            viewModel.fetchLocalStations()
        }
    }

    // collectAsState reads each flow's current value first and keeps collecting while HomeScreen
    // is composed, so the first frame shows whatever the view model already holds.
    val playlists by viewModel.playlists.collectAsState()
    val radioStations by viewModel.radioStations.collectAsState()
    val recent by viewModel.recentSongs.collectAsState()
    val recommended by viewModel.recommendedSongs.collectAsState()
    val artists by viewModel.artists.collectAsState()
    val downloadState by viewModel.downloadState.collectAsState()
    // A non-null error shows the error dialog further down, and clearError is the only way the
    // shown code closes it.
    val error by viewModel.error.collectAsState()
    // While true, the text field and the add button are both dimmed to half alpha, the field is
    // disabled, and its placeholder switches to the processing text.
    val isInputDisabled by viewModel.isInputDisabled.collectAsState()
    val showRestorePrompt by viewModel.showRestorePrompt.collectAsState()
    val favoriteRadioIds by viewModel.favoriteRadioIds.collectAsState()
    val showPremiumAd by viewModel.showPremiumAd.collectAsState()

    // remember keeps the typed text across recompositions but not across recreation of the
    // activity.
    var urlText by remember { mutableStateOf("") }
    // The last URL a download was started for, which the error dialog's retry sends again.
    var lastUrl by remember { mutableStateOf("") }
    // A URL whose text contains list= anywhere goes to downloadPlaylist, and any other URL goes to
    // downloadSong. For example, a link whose query carries both v=abc and list=xyz counts as a
    // playlist, while one with only v=abc counts as a single song. lastUrl is set first, so a
    // later retry repeats the same choice.
    val startDownload = { url: String ->
        lastUrl = url
        if (url.contains("list=")) viewModel.downloadPlaylist(url) else viewModel.downloadSong(url)
    }
    // Non-null opens SongOptionsBottomSheet for that song; setting it back to null closes the
    // sheet.
    var selectedSong by remember { mutableStateOf<Song?>(null) }
    // Non-null opens AddToPlaylistDialog for that song; it is only set from the options sheet.
    var showAddToPlaylistSong by remember { mutableStateOf<Song?>(null) }
    // Non-null opens SongDetailsDialog for that song; it is only set from the options sheet.
    var showSongDetailsDialog by remember { mutableStateOf<Song?>(null) }

    // Captured once per composition and used by the Toast collector and the share chooser below.
    val context = LocalContext.current

    // Keyed on Unit, so a single collector lives as long as the screen is composed; each value
    // emitted by userMessage is a string resource id shown as a short Toast.
    LaunchedEffect(Unit) {
        viewModel.userMessage.collect { messageResId ->
            Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show()
        }
    }

    // Used for a press effect on the add button and a click effect on the Show All links.
    val hapticFeedback = LocalHapticFeedback.current

    // The rationale title and message are resolved during composition and handed in as plain
    // strings. Granting the permission does not start a download by itself; the URL text is kept,
    // so the user submits again.
    val storagePermissionState = rememberPermissionWithRationale(
        permission = getStoragePermission(),
        rationaleTitle = stringResource(R.string.permission_required),
        rationaleMessage = stringResource(R.string.storage_permission_rationale)
    )

    // contentPadding also sizes the gap under the empty-state icon.
    val contentPadding = 16.dp
    // Gap between cards inside every horizontal LazyRow.
    val horizontalSpacing = 16.dp

    // Compact width gets 16dp side padding; Medium and Expanded widths both fall through to 32dp.
    val adaptivePadding = when (windowSizeClass.widthSizeClass) {
        WindowWidthSizeClass.Compact -> 16.dp
        else -> 32.dp
    }


    // Gradient background
    Box(modifier = Modifier
        .fillMaxSize()
        .background(
            brush = Brush.verticalGradient(
                colors = listOf(
                    Color(0xFF0A0A0A),
                    Color(0xFF121212),
                    Color(0xFF0F0F0F)
                )
            )
        ),
        contentAlignment = Alignment.TopCenter
    ) {
        // widthIn caps the content at 1200dp on wide screens, and the parent's TopCenter alignment
        // centres that capped column. The whole column scrolls vertically, while each section
        // scrolls sideways in its own LazyRow.
        Column(
            modifier = Modifier
                .widthIn(max = 1200.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = adaptivePadding)
        ) {
            // Together with the next spacer this gives 32dp above the URL row.
            Spacer(modifier = Modifier.height(contentPadding))
            Spacer(modifier = Modifier.height(16.dp))

            // URL Input Row
            val keyboardController = LocalSoftwareKeyboardController.current
            // The field and the 54dp add button share one row with 12dp between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // weight(1f) gives the field all the row width left after the fixed-size button
                // and the spacing.
                NeonTextField(
                    value = urlText,
                    onValueChange = { urlText = it },
                    modifier = Modifier
                        .weight(1f)
                        .alpha(if (isInputDisabled) 0.5f else 1f),
                    placeholder = stringResource(if (isInputDisabled) R.string.processing else R.string.paste_url_placeholder),
                    enabled = !isInputDisabled,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        keyboardController?.hide()
                        if (urlText.isNotBlank()) {
                            // Blank text does nothing. Without permission the text is left in
                            // place and only the request runs.
                            if (storagePermissionState.isGranted()) {
                                startDownload(urlText)
                                // The field is cleared only after startDownload has been called.
                                urlText = ""
                            } else {
                                storagePermissionState.requestPermission()
                            }
                        }
                    })
                )

                // Download FAB
                Box(
                    modifier = Modifier
                        .size(54.dp)
                        .bounceClick {
                            // The press haptic fires on every tap, including taps that are then
                            // ignored because input is disabled or the text is blank.
                            hapticFeedback.press()
                            // bounceClick is not tied to the field's enabled flag, so the disabled
                            // state is checked again here before doing anything.
                            if (!isInputDisabled && urlText.isNotBlank()) {
                                if (storagePermissionState.isGranted()) {
                                    startDownload(urlText)
                                    urlText = ""
                                } else {
                                    storagePermissionState.requestPermission()
                                }
                            }
                        }
                        .clip(CircleShape)
                        .background(
                            if (isInputDisabled) Brush.radialGradient(listOf(Color.Gray, Color.DarkGray))
                            else Brush.radialGradient(
                                listOf(
                                    NeonGreen.copy(alpha = 0.9f),
                                    NeonGreen.copy(alpha = 0.7f)
                                )
                            )
                        )
                        .alpha(if (isInputDisabled) 0.5f else 1f),
                    contentAlignment = Alignment.Center
                ) {
                    // The tint follows isInputDisabled, the same state that switches the button's
                    // gradient to grey.
                    Icon(
                        Icons.Default.Add,
                        stringResource(R.string.cd_add),
                        modifier = Modifier.size(28.dp),
                        tint = if (isInputDisabled) Color.LightGray else Color.Black
                    )
                }
            }
            // Extra gap under the URL row, before the first section's own 40dp spacer.
            Spacer(modifier = Modifier.height(8.dp))

            // Error dialog, with a retry action when the error allows it
            error?.let { errorInfo ->
                NetworkErrorHandler.UiErrorDialog(
                    error = errorInfo,
                    onDismiss = { viewModel.clearError() },
                    onRetry = if (errorInfo.canRetry) {{ startDownload(lastUrl) }} else null
                )
            }


            // The dialog stays on screen while showPremiumAd is true, so it closes only once the
            // view model turns that flag off after dismiss or upgrade.
            if (showPremiumAd) {
                PremiumAdDialog(
                    onDismiss = { viewModel.dismissPremiumAd() },
                    onUpgrade = { viewModel.upgradeToPremium() }
                )
            }


            // --- DYNAMIC CONTENT WITH PRIORITY HIERARCHY ---

            // 1. ARTISTS
            if (artists.isNotEmpty()) {
                // Every section opens with the same 40dp spacer, title and 20dp spacer pattern, so
                // the gaps stay even whichever sections are empty.
                Spacer(modifier = Modifier.height(40.dp))
                // The artists header has no Show All link, unlike the other sections.
                Text(stringResource(R.string.artists), color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Spacer(modifier = Modifier.height(20.dp))
                LazyRow(horizontalArrangement = Arrangement.spacedBy(horizontalSpacing)) {
                    // Only the first 10 artists are shown. Keying by id keeps each card's state
                    // with its artist when the list changes. The click passes the artist's name,
                    // not its id.
                    items(artists.take(10), key = { it.id }) { artist ->
                        ArtistCard(artist = artist, onClick = { onArtistClick(artist.name) })
                    }
                }
            }

            // 2. YOUR PLAYLISTS
            if (playlists.isNotEmpty()) {
                // Shown only when there is at least one playlist.
                Spacer(modifier = Modifier.height(40.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Header row: SpaceBetween pushes Show All to the right edge.
                    Text(stringResource(R.string.your_playlists), color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                    Text(
                        stringResource(R.string.show_all),
                        color = NeonGreen,
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier
                            .bounceClick { 
                                // Click haptic before navigating, the same as the other Show All
                                // links.
                                hapticFeedback.click()
                                onShowAllPlaylists() 
                            }
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
                LazyRow(horizontalArrangement = Arrangement.spacedBy(horizontalSpacing)) {
                    // Every playlist is shown with no cap, and a tap passes the playlist id to
                    // onPlaylistClick.
                    items(playlists, key = { it.id }) { playlist ->
                        PlaylistCard(
                            playlist = playlist,
                            onClick = { onPlaylistClick(playlist.id) }
                        )
                    }
                }
            }

            // 3. RADIO STATIONS
            if (radioStations.isNotEmpty()) {
                // The radio section depends only on radioStations, which stays empty until the
                // location-gated fetch fills it.
                Spacer(modifier = Modifier.height(40.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Header for the radio row; its Show All link calls onShowAllRadios.
                    Text(stringResource(R.string.radio_stations), color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                    // Both the haptic and the navigation run in one lambda, separated by a
                    // semicolon.
                    Text(
                        stringResource(R.string.show_all), 
                        color = NeonGreen, 
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.bounceClick { hapticFeedback.click(); onShowAllRadios() }
                    )
                }
                // Gap between the radio header and its card row.
                Spacer(modifier = Modifier.height(20.dp))
                LazyRow(horizontalArrangement = Arrangement.spacedBy(horizontalSpacing)) {
                    // A station is wrapped as a Song so it can reuse the song playback path.
                    // streamUrl goes in filePath, the logo in thumbnailPath, and duration is 0.
                    // The queue holds only this station.
                    items(radioStations, key = { it.id }) { radio ->
                        RadioStationCard(
                            radio = radio,
                            isFavorite = radio.id in favoriteRadioIds,
                            onClick = { 
                                val song = Song(
                                    id = radio.id,
                                    playlistId = null,
                                    title = radio.name,
                                    artist = "Radio \u2022 ${radio.countryCode}",
                                    duration = 0L,
                                    filePath = radio.streamUrl,
                                    thumbnailPath = radio.logoUrl,
                                    isRadio = true
                                )
                                onPlaySong(song, listOf(song))
                            },
                            onToggleFavorite = { viewModel.toggleRadioFavorite(it) }
                        )
                    }
                }
            }

            // 4. RECENT SONGS
            if (recent.isNotEmpty()) {
                // Shown only when recent songs exist.
                Spacer(modifier = Modifier.height(40.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Header for the recent row; its Show All link calls onShowAllRecent.
                    Text(stringResource(R.string.recent), color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                    Text(
                        stringResource(R.string.show_all),
                        color = NeonGreen,
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier
                            .bounceClick { 
                                // Click haptic before the Show All navigation.
                                hapticFeedback.click()
                                onShowAllRecent() 
                            }
                    )
                }
                // Gap between the recent header and its cards.
                Spacer(modifier = Modifier.height(20.dp))
                LazyRow(horizontalArrangement = Arrangement.spacedBy(horizontalSpacing)) {
                    // Only the first 20 songs get cards, but a tap passes the full recent list as
                    // the queue. With 50 recent songs, tapping the 5th card queues all 50.
                    items(recent.take(20), key = { it.id }) { song ->
                        SongCard(
                            song = song,
                            onClick = { onPlaySong(song, recent) },
                            onMoreClick = { selectedSong = song })
                    }
                }
            }

            // 5. YOU MIGHT LIKE
            if (recommended.isNotEmpty()) {
                // Shown only when recommendations exist.
                Spacer(modifier = Modifier.height(40.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Header for the recommendations row; its Show All link calls
                    // onShowAllRecommended.
                    Text(stringResource(R.string.you_might_like), color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                    Text(
                        stringResource(R.string.show_all),
                        color = NeonGreen,
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier
                            .bounceClick { 
                                // Click haptic before the Show All navigation.
                                hapticFeedback.click()
                                onShowAllRecommended() 
                            }
                    )
                }
                // Gap between the recommendations header and its cards.
                Spacer(modifier = Modifier.height(20.dp))
                // The 120dp bottom content padding makes this last row taller, which extends the
                // end of the column's scroll range.
                LazyRow(
                    contentPadding = PaddingValues(bottom = 120.dp),
                    horizontalArrangement = Arrangement.spacedBy(horizontalSpacing)
                ) {
                    // As with recent, the cards stop at 20 while the whole recommended list is
                    // passed as the queue.
                    items(recommended.take(20), key = { it.id }) { song ->
                        SongCard(
                            song = song,
                            onClick = { onPlaySong(song, recommended) },
                            onMoreClick = { selectedSong = song })
                    }
                }
            }

            // Radio stations are not part of this check, so the empty state can appear together
            // with the radio row.
            if (playlists.isEmpty() && recent.isEmpty() && recommended.isEmpty() && artists.isEmpty()) {
                // 60dp vertical padding spaces the empty-state block away from the URL row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp, vertical = 60.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // Decorative icon with a null contentDescription, so accessibility
                        // services skip it.
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            modifier = Modifier.size(64.dp),
                            tint = Color.White.copy(0.2f)
                        )
                        // Gap between the icon and the empty-state title.
                        Spacer(modifier = Modifier.height(contentPadding))
                        // Empty-state title in the secondary text colour.
                        Text(
                            stringResource(R.string.home_empty),
                            color = TextSecondary,
                            style = MaterialTheme.typography.titleMedium
                        )
                        // Small gap between the empty-state title and its subtitle.
                        Spacer(modifier = Modifier.height(8.dp))
                        // The subtitle is centred and drawn at 60 percent of the secondary
                        // colour's alpha.
                        Text(
                            stringResource(R.string.home_empty_subtitle),
                            color = TextSecondary.copy(0.6f),
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Center
                        )
                        // Gap above the search button.
                        Spacer(modifier = Modifier.height(24.dp))
                        // onNavigateToSearch is passed straight through as the button's click
                        // handler.
                        NeonButton(
                            text = stringResource(R.string.go_to_search),
                            onClick = onNavigateToSearch,
                            modifier = Modifier.width(200.dp),
                            icon = Icons.Default.Search
                        )
                    }
                }
            }

            // --- OVERLAYS ---

            if (showRestorePrompt) {
                // Both actions only call the view model, so the prompt closes when
                // showRestorePrompt turns false.
                RestorePromptDialog(
                    onConfirm = { viewModel.performRestoreFromPrompt() },
                    onDismiss = { viewModel.dismissRestorePrompt() }
                )
            }

            // The dialog gets the same playlists list the home row shows. Picking a playlist,
            // creating one or dismissing each clear showAddToPlaylistSong, which closes it.
            showAddToPlaylistSong?.let { song ->
                AddToPlaylistDialog(
                    playlists = playlists,
                    song = song,
                    onDismiss = { showAddToPlaylistSong = null },
                    onPlaylistSelected = { playlist ->
                        viewModel.addSongToPlaylist(playlist, song)
                        showAddToPlaylistSong = null
                    },
                    onCreatePlaylist = { name, s ->
                        viewModel.createPlaylist(name, s)
                        showAddToPlaylistSong = null
                    }
                )
            }

            // Read-only details; dismissing clears the state and closes the dialog.
            showSongDetailsDialog?.let { song ->
                SongDetailsDialog(
                    song = song,
                    onDismiss = { showSongDetailsDialog = null }
                )
            }
        }
    }

    // The sheet sits outside the scrolling Box. Each action does its work and then clears
    // selectedSong so the sheet closes. Add to playlist and details first copy the song into their
    // dialog state, so the dialog opens as the sheet goes away.
    selectedSong?.let { song ->
        SongOptionsBottomSheet(
            song = song,
            onDismiss = { selectedSong = null },
            onAddToPlaylist = {
                showAddToPlaylistSong = song
                selectedSong = null
            },
            onDelete = {
                viewModel.deleteSong(song)
                selectedSong = null
            },
            onShare = {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    // The audio wildcard MIME type lets the chooser offer any app that accepts
                    // audio.
                    type = "audio/*"
                    // The song's filePath is parsed into the Uri sent as the shared stream.
                    putExtra(Intent.EXTRA_STREAM, Uri.parse(song.filePath))
                    // Gives the receiving app temporary read access when the Uri points at a
                    // content provider.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val chooser = Intent.createChooser(
                    shareIntent,
                    context.getString(R.string.share_song_title, song.title)
                )
                context.startActivity(chooser)
                selectedSong = null
            },
            onShowDetails = {
                showSongDetailsDialog = song
                selectedSong = null
            },
            onNavigateToEqualizer = {
                onNavigateToEqualizer()
                selectedSong = null
            },
            onPlayNext = {
                playerViewModel.playNext(song)
                selectedSong = null
            },
            showAddToQueue = true,
            onAddToQueue = {
                playerViewModel.addToQueue(listOf(song))
                selectedSong = null
            }
        )
    }
}

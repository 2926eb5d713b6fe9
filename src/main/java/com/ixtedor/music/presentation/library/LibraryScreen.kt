/*
 * Renders the song library, or only favorites, as a paged grid with a search field, voice search,
 * a collapsing card holding the track count and play and shuffle buttons, and dialogs for per-song
 * actions. LibraryScreen reads paged songs, counts, playlists, downloads and voice-search state
 * from LibraryViewModel, and uses PlayerViewModel for queue and playback actions. Three nullable
 * Song states form a chain: a song written into selectedSongState opens the options sheet, whose
 * actions either act at once or hand the song to the playlist or details dialog while clearing the
 * sheet. A NestedScrollConnection shrinks and regrows the control card before the grid scrolls,
 * and a flag carries a mic tap across the permission request so voice search starts once access is
 * granted.
 */
package com.ixtedor.music.presentation.library

import android.Manifest
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.service.VoiceSearchState
import com.ixtedor.music.presentation.components.AddToPlaylistDialog
import com.ixtedor.music.presentation.components.NeonButton
import com.ixtedor.music.presentation.components.NeonTextField
import com.ixtedor.music.presentation.components.SongOptionsBottomSheet
import com.ixtedor.music.presentation.components.bounceClick
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.presentation.theme.BackgroundDark
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.TextSecondary
import com.ixtedor.music.util.ResponsiveUtils
import com.ixtedor.music.util.click
import com.ixtedor.music.util.press
import com.ixtedor.music.util.rememberPermissionWithRationale

/**
 * Only onSongClick must be supplied; the view models and navigation callbacks have defaults.
 * hiltViewModel resolves both view models from the nearest ViewModelStoreOwner. showFavoritesOnly
 * switches the paged flow, the counts, the title and the empty-state texts, so the same screen
 * serves both the library and favorites.
 */
@Composable
fun LibraryScreen(
    viewModel: LibraryViewModel = hiltViewModel(),
    playerViewModel: PlayerViewModel = hiltViewModel(),
    showFavoritesOnly: Boolean = false,
    artistFilter: String? = null,
    onSongClick: (Song, List<Song>) -> Unit,
    onNavigateToSearch: () -> Unit = {},
    onNavigateToEqualizer: () -> Unit = {}
) {
    // Apply artist filter if provided
    LaunchedEffect(artistFilter) {
        // The effect is keyed on artistFilter, so the query is pushed only when the filter value
        // changes, not on every recomposition. A null or empty filter leaves whatever search query
        // the view model already holds, so opening the screen without an artist does not wipe a
        // typed search.
        if (!artistFilter.isNullOrEmpty()) {
            viewModel.onSearchQueryChanged(artistFilter)
        }
    }

    // Paged songs — swap to favorites when requested
    val songsFlow =
        if (showFavoritesOnly) viewModel.favoriteSongs else viewModel.allSongs
    // The flow is picked again on each recomposition, so flipping showFavoritesOnly moves
    // collection to the other paged source. lazySongs.itemCount then drives the empty state, the
    // favorites count and both play buttons below.
    val lazySongs = songsFlow.collectAsLazyPagingItems()
    val searchQuery by viewModel.searchQuery.collectAsState()
    // The State object is kept next to the delegated value because the grid's download key and row
    // helpers receive the holder itself. They read the current list whenever they run, rather than
    // a list captured at this point.
    val activeDownloadsState = viewModel.activeDownloads.collectAsState()
    val activeDownloads by activeDownloadsState
    val allSongsCount by viewModel.songCount.collectAsState()
    val favSongsCount by viewModel.favoriteSongCount.collectAsState()
    val playlists by viewModel.playlists.collectAsState()
    val voiceSearchState by viewModel.voiceSearchState.collectAsState()
    val currentSong by playerViewModel.currentSong.collectAsState()

    // This is kept as a raw State holder for the same reason: it is handed to the song rows.
    // Anything that writes a Song into it opens the options sheet below, and writing null closes
    // the sheet.
    val selectedSongState = remember { mutableStateOf<Song?>(null) }
    var selectedSong by selectedSongState
    // These nullable Song states double as visibility flags. A non-null value shows the playlist
    // or details dialog for that song, and each dialog's dismiss resets its own state to null.
    var showAddToPlaylistDialog by remember { mutableStateOf<Song?>(null) }
    var showDetailsDialog by remember { mutableStateOf<Song?>(null) }

    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val haptic = LocalHapticFeedback.current

    // Microphone permission state
    val micPermissionState = rememberPermissionWithRationale(
        permission = Manifest.permission.RECORD_AUDIO,
        rationaleTitle = stringResource(R.string.mic_permission_title),
        rationaleMessage = stringResource(R.string.mic_permission_rationale)
    )

    // Track if user wants to start voice search after permission grant
    var shouldStartVoiceSearch by remember { mutableStateOf(false) }

    // Auto-start voice search when permission becomes granted
    LaunchedEffect(micPermissionState.isGranted()) {
        // Both conditions are needed because the effect also runs on first composition and on any
        // change of the grant. Without the flag, a grant made elsewhere would start listening with
        // no mic tap. Example: a tap with no permission sets the flag, the user allows access,
        // isGranted flips to true, the effect re-runs and voice search starts.
        if (micPermissionState.isGranted() && shouldStartVoiceSearch) {
            android.util.Log.d("LibraryScreen", "✅ Permission granted, auto-starting voice search")
            viewModel.startVoiceSearch(showFavoritesOnly)
            // Clearing the flag makes the auto-start one-shot. A later change in the grant will
            // not start listening again unless the mic is tapped once more.
            shouldStartVoiceSearch = false
        }
    }

    // Song Options Bottom Sheet
    if (selectedSong != null) {
        // The delegated property cannot be smart-cast, so it is copied to a local. Every handler
        // below acts on this song and then sets selectedSong to null, so the sheet closes after
        // any choice. The handoffs to the playlist and details dialogs set that dialog's state
        // first, so the song moves from one surface to the next.
        val song = selectedSong!!
        SongOptionsBottomSheet(
            song = song,
            onDismiss = { selectedSong = null },
            onAddToPlaylist = {
                showAddToPlaylistDialog = song
                selectedSong = null
            },
            onDelete = {
                viewModel.deleteSong(song)
                selectedSong = null
            },
            onShare = {
                // Share song file
                val shareIntent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
                    // The intent accepts any audio type, and the song's stored filePath is parsed
                    // as the stream Uri. The chooser title joins the localized share label, a
                    // space and the song title.
                    type = "audio/*"
                    putExtra(
                        android.content.Intent.EXTRA_STREAM,
                        android.net.Uri.parse(song.filePath)
                    )
                    // This grants read access on the attached Uri to whichever app the user picks
                    // in the chooser.
                    addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val shareText = context.getString(R.string.share)
                context.startActivity(android.content.Intent.createChooser(shareIntent, "$shareText ${song.title}"))
                selectedSong = null
            },
            onShowDetails = {
                showDetailsDialog = song
                selectedSong = null
            },
            onPlayNext = {
                playerViewModel.playNext(song)
                selectedSong = null
            },
            onNavigateToEqualizer = {
                onNavigateToEqualizer()
                selectedSong = null
            },
            showAddToQueue = true,
            onAddToQueue = {
                playerViewModel.addToQueue(listOf(song))
                selectedSong = null
            }
        )
    }

    // Add to Playlist Dialog
    if (showAddToPlaylistDialog != null) {
        // Picking an existing playlist and creating a new one both close the dialog right after
        // the view model call. On creation, the dialog's callback supplies the song to add
        // together with the new name.
        val song = showAddToPlaylistDialog!!
        AddToPlaylistDialog(
            song = song,
            playlists = playlists,
            onDismiss = { showAddToPlaylistDialog = null },
            onPlaylistSelected = { playlist ->
                viewModel.addSongToPlaylist(playlist, song)
                showAddToPlaylistDialog = null
            },
            onCreatePlaylist = { name, songToAdd ->
                viewModel.createPlaylist(name, songToAdd)
                showAddToPlaylistDialog = null
            }
        )
    }

    // Song Details Dialog
    if (showDetailsDialog != null) {
        // The details view is read-only; its only state change is clearing showDetailsDialog on
        // dismiss.
        val song = showDetailsDialog!!
        com.ixtedor.music.presentation.components.SongDetailsDialog(
            song = song,
            onDismiss = { showDetailsDialog = null }
        )
    }

    // Scroll state for the collapsing controls
    val density = LocalDensity.current

    // Control height in px; collapse progress goes from 1f (open) to 0f (collapsed)
    val maxControlHeightPx = with(density) { 120.dp.toPx() }
    // The card starts fully open at 120dp converted to pixels. The scroll connection edits this
    // mutable height, and the height then sizes the control box.
    var controlHeightPx by remember { mutableStateOf(maxControlHeightPx) }
    // Example at density 2: the max is 240px, so a height of 180px gives progress 0.75. The
    // coercion keeps the value between 0 and 1 for the alpha and offset math.
    val collapseProgress = (controlHeightPx / maxControlHeightPx).coerceIn(0f, 1f)

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * onPreScroll runs before the grid receives the scroll, so the control card takes its
             * share first. Dragging the content upward gives a negative y and shrinks the card.
             * Dragging downward gives a positive y and regrows the card before the list itself
             * moves back.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val delta = available.y
                // If scrolling "down" (negative delta usually for content moving), we want to shrink the bar
                val oldHeight = controlHeightPx
                // Worked example with a 240px max: a height of 240 and a delta of -50 give 190,
                // and -50 is consumed, so the grid does not move. At a height of 10 with a delta
                // of -50, the height clamps to 0 and only -10 is consumed, which leaves -40 for
                // the grid. At 0, further upward drags consume nothing and the list scrolls
                // normally.
                controlHeightPx = (controlHeightPx + delta).coerceIn(0f, maxControlHeightPx)

                // return consumed amount
                return Offset(0f, controlHeightPx - oldHeight)
            }
        }
    }

    // Main Content Column
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(horizontal = 16.dp)
                .nestedScroll(nestedScrollConnection) // Attach scroll interceptor
    ) {
        // Large Title
        Spacer(modifier = Modifier.height(16.dp))

        // The heading follows showFavoritesOnly, the same flag that selects the data and labels
        // for the rest of the screen.
        Text(
            text =
                if (showFavoritesOnly) {
                    stringResource(R.string.favorites)
                } else {
                    stringResource(R.string.library)
                },
            style =
                MaterialTheme.typography.titleMedium.copy(
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                ),
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(bottom = 4.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Search Input
        val searchVisibilityCount =
            if (showFavoritesOnly) {
                favSongsCount
            } else {
                allSongsCount
            }
        // The counts come from the view model rather than from the paged list. The search row
        // appears only when the chosen source holds at least one song, and a zero count hides both
        // the field and the mic button.
        if (searchVisibilityCount > 0) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp) // Gap between search & mic
            ) {
                // Search Field — NeonTextField (fills Row)
                NeonTextField(
                    value = searchQuery,
                    onValueChange = { viewModel.onSearchQueryChanged(it) },
                    placeholder = stringResource(R.string.search_placeholder_library),
                    keyboardActions =
                        KeyboardActions(onDone = { keyboardController?.hide() }),
                    modifier = Modifier.weight(1f)
                )

                // Glass Mic Button
                val isListening =
                    voiceSearchState is VoiceSearchState.Listening || voiceSearchState is VoiceSearchState.Partial

                // Pulse animation when listening
                val infiniteTransition = androidx.compose.animation.core.rememberInfiniteTransition()
                // When not listening, the target equals the start value, so the animation holds at
                // 1. When listening, the value swings from 1 to 1.15 over 1000 ms and back,
                // repeating.
                val pulseScale by infiniteTransition.animateFloat(
                    initialValue = 1f,
                    targetValue = if (isListening) 1.15f else 1f,
                    animationSpec = androidx.compose.animation.core.infiniteRepeatable(
                        animation = androidx.compose.animation.core.tween(1000),
                        repeatMode = androidx.compose.animation.core.RepeatMode.Reverse
                    )
                )

                // The 54dp circle swaps its fill, border and icon to tinted green while listening.
                // The pulse scale is applied only then, so the idle button stays static even
                // though the transition keeps running.
                Box(
                    modifier =
                        Modifier
                            .size(54.dp)
                            .scale(if (isListening) pulseScale else 1f)
                            .clip(androidx.compose.foundation.shape.CircleShape)
                            .background(
                                if (isListening) NeonGreen.copy(alpha = 0.18f)
                                else Color.White.copy(alpha = 0.08f)
                            )
                            .border(
                                1.dp,
                                if (isListening) NeonGreen.copy(alpha = 0.6f)
                                else Color.White.copy(alpha = 0.12f),
                                androidx.compose.foundation.shape.CircleShape
                            )
                            .clickable {
                                haptic.click()
                                // isListening covers both the Listening and Partial states, so a
                                // tap during a partial transcription also stops the search.
                                // Stopping clears any pending auto-start, so a late permission
                                // grant cannot restart listening.
                                if (isListening) {
                                    android.util.Log.d("LibraryScreen", "🛑 Stopping voice search...")
                                    viewModel.stopVoiceSearch()
                                    shouldStartVoiceSearch = false
                                } else {
                                    // With permission granted, the search starts at once and
                                    // showFavoritesOnly is passed through to the view model.
                                    // Otherwise the flag is set before the request, so the
                                    // permission LaunchedEffect above starts the search once
                                    // access arrives.
                                    if (micPermissionState.isGranted()) {
                                        android.util.Log.d("LibraryScreen", "✅ Permission already granted, starting voice search...")
                                        viewModel.startVoiceSearch(showFavoritesOnly)
                                    } else {
                                        android.util.Log.w("LibraryScreen", "⚠️ Permission NOT granted, requesting permission...")
                                        shouldStartVoiceSearch = true
                                        micPermissionState.requestPermission()
                                    }
                                }
                            },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector =
                            if (isListening) Icons.Filled.Stop else Icons.Filled.Mic,
                        contentDescription = stringResource(R.string.voice_search_cd),
                        tint =
                            if (isListening) NeonGreen
                            else Color.White.copy(alpha = 0.9f),
                        modifier = Modifier.size(22.dp)
                    )
                }
            }

            Spacer(modifier = Modifier.height(12.dp))
        }

        // This gap is always present. With the search row shown, the space between the row and the
        // card is 24dp in total; without the row, only this 12dp follows the title spacer.
        Spacer(modifier = Modifier.height(12.dp))

        // Collapsing stats and playback controls
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(with(density) { controlHeightPx.toDp() })
                .graphicsLayer {
                    // Alpha follows the collapse progress through a cubic curve: fully opaque at
                    // progress 1 and transparent at 0. Along this curve the card stays near full
                    // opacity early in the collapse and fades most quickly in the middle.
                    alpha = CubicBezierEasing(0.4f, 0f, 0.2f, 1f).transform(collapseProgress)
                    // The content slides up by as much as half the full height as the card closes.
                    // Example with a 240px max: progress 0.5 gives a translation of -60px, and
                    // progress 0 gives -120px. The clip hides whatever moves outside the shrinking
                    // box.
                    translationY = (1f - collapseProgress) * -maxControlHeightPx * 0.5f
                    clip = true
                }
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Dark look also applies when the background is the dark app color
                    val isDarkTheme = isSystemInDarkTheme() ||
                        MaterialTheme.colorScheme.background == BackgroundDark

                    // Track count card
                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(18.dp))
                            .background(
                                if (isDarkTheme) {
                                    Brush.verticalGradient(
                                        listOf(
                                            Color.White.copy(alpha = 0.1f),
                                            Color.White.copy(alpha = 0.06f)
                                        )
                                    )
                                } else {
                                    SolidColor(MaterialTheme.colorScheme.surfaceVariant)
                                }
                            )
                            .border(
                                1.dp,
                                if (isDarkTheme) Color.White.copy(alpha = 0.15f)
                                else MaterialTheme.colorScheme.outline.copy(alpha = 0.2f),
                                RoundedCornerShape(18.dp)
                            )
                            .padding(horizontal = 20.dp, vertical = 16.dp)
                    ) {
                        // Favorites show the paged list's item count, while the library shows the
                        // view model's total. The label below applies the same choice when it
                        // decides between singular and plural.
                        Text(
                            text = (if (showFavoritesOnly) lazySongs.itemCount else allSongsCount).toString(),
                            style = MaterialTheme.typography.headlineMedium.copy(letterSpacing = (-0.5).sp),
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        // The singular label is used only when the number above is exactly one.
                        // Zero uses the plural.
                        Text(
                            text =
                                if ((if (showFavoritesOnly) lazySongs.itemCount else allSongsCount) == 1) {
                                    stringResource(R.string.track_singular)
                                } else {
                                    stringResource(R.string.track_plural)
                                },
                            style = MaterialTheme.typography.labelMedium.copy(letterSpacing = 0.5.sp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.padding(top = 2.dp)
                        )
                    }

                    Spacer(modifier = Modifier.weight(1f))

                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Play All button
                        Box(
                            modifier = Modifier
                                .size(52.dp)
                                .bounceClick {
                                    // Nothing is queued when the paged list is empty.
                                    // itemSnapshotList.items holds only the loaded,
                                    // non-placeholder songs, so only those are queued. For
                                    // example, with 500 songs of which 60 are loaded, 60 are
                                    // queued and playback starts at the first.
                                    if (lazySongs.itemCount > 0) {
                                        playerViewModel.playTrackList(lazySongs.itemSnapshotList.items, 0)
                                    }
                                }
                                .clip(CircleShape)
                                .background(
                                    if (isDarkTheme) {
                                        Brush.radialGradient(
                                            listOf(
                                                Color.White.copy(alpha = 0.16f),
                                                Color.White.copy(alpha = 0.12f)
                                            )
                                        )
                                    } else {
                                        SolidColor(MaterialTheme.colorScheme.surfaceVariant)
                                    }
                                )
                                .border(
                                    1.dp,
                                    (if (isDarkTheme) Color.White else MaterialTheme.colorScheme.outline)
                                        .copy(alpha = 0.2f),
                                    CircleShape
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // This shadows the outer haptic with the same composition local. The
                            // icon's own clickable fires the press feedback and makes the same
                            // play-all call as the surrounding box.
                            val haptic = LocalHapticFeedback.current
                            Icon(
                                imageVector = Icons.Filled.PlayArrow,
                                contentDescription = "Play All",
                                tint = NeonGreen,
                                modifier = Modifier
                                    .size(24.dp)
                                    .clickable {
                                        haptic.press()
                                        if (lazySongs.itemCount > 0) {
                                            playerViewModel.playTrackList(lazySongs.itemSnapshotList.items, 0)
                                        }
                                    }
                            )
                        }

                        // Shuffle button
                        Box(
                            modifier = Modifier
                                .size(52.dp)
                                .bounceClick {
                                    if (lazySongs.itemCount > 0) {
                                        // shuffled returns a new random order of the loaded songs.
                                        // Playback starts at index 0 of that order, so the first
                                        // song played is also random.
                                        playerViewModel.playTrackList(lazySongs.itemSnapshotList.items.shuffled(), 0)
                                    }
                                }
                                .clip(CircleShape)
                                .background(
                                    if (isDarkTheme) {
                                        Brush.radialGradient(
                                            listOf(
                                                Color.White.copy(alpha = 0.16f),
                                                Color.White.copy(alpha = 0.12f)
                                            )
                                        )
                                    } else {
                                        SolidColor(MaterialTheme.colorScheme.surfaceVariant)
                                    }
                                )
                                .border(
                                    1.dp,
                                    (if (isDarkTheme) Color.White else MaterialTheme.colorScheme.outline)
                                        .copy(alpha = 0.2f),
                                    CircleShape
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            val haptic = LocalHapticFeedback.current
                            Icon(
                                imageVector = Icons.Filled.Shuffle,
                                contentDescription = stringResource(R.string.cd_shuffle),
                                tint = NeonGreen,
                                modifier = Modifier
                                    .size(24.dp)
                                    .clickable {
                                        haptic.click()
                                        if (lazySongs.itemCount > 0) {
                                            // The icon repeats the box's shuffle-and-play call,
                                            // preceded by click feedback.
                                            playerViewModel.playTrackList(lazySongs.itemSnapshotList.items.shuffled(), 0)
                                        }
                                    }
                            )
                        }
                    }
                }
            }
        }

        // Voice Search Status
        when (val state = voiceSearchState) {
            is VoiceSearchState.Listening, is VoiceSearchState.Partial -> {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Listening carries no text or level, so the casts fall back to an empty
                        // transcript and a level of 0f. Partial supplies both values.
                        val partialText =
                            (voiceSearchState as? VoiceSearchState.Partial)?.text
                                ?: ""
                        val partialAudioLevel =
                            (voiceSearchState as? VoiceSearchState.Partial)?.audioLevel
                                ?: 0f

                        // Voice waveform visualizer
                        com.ixtedor.music.presentation.components.VoiceWaveform(
                            audioLevel = partialAudioLevel,
                            isListening = true,
                            modifier = Modifier.padding(bottom = 24.dp)
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        // A non-blank transcript replaces the placeholder and is drawn in full
                        // white. While nothing has been heard, the listening label shows at 70%
                        // alpha.
                        Text(
                            text = if (partialText.isNotBlank()) partialText else stringResource(R.string.listening),
                            style = MaterialTheme.typography.headlineMedium,
                            fontWeight = FontWeight.Bold,
                            color = if (partialText.isNotBlank()) Color.White else Color.White.copy(alpha = 0.7f)
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The hint switches from speak_now to keep_speaking once any non-blank
                        // transcript has arrived.
                        Text(
                            text =
                                if (partialText.isNotBlank()) {
                                    stringResource(R.string.keep_speaking)
                                } else {
                                    stringResource(R.string.speak_now)
                                },
                            style = MaterialTheme.typography.bodyMedium,
                            color = TextSecondary
                        )
                    }
                }
            }
            is VoiceSearchState.Error -> {
                // Show Error Feedback
                Box(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.voice_search_error_title),
                            style = MaterialTheme.typography.headlineSmall,
                            color = Color.Red
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The state, smart-cast by the when branch, exposes the error's message,
                        // which appears under the fixed localized title.
                        Text(
                            text = state.message,
                            style = MaterialTheme.typography.bodyMedium,
                            color = TextSecondary
                        )
                    }
                }
            }
            else -> {}
        }

        // Empty state; active downloads still show their rows in the list below
        if (lazySongs.itemCount == 0 && activeDownloads.isEmpty()) {
            // fillMaxSize with 100dp of bottom padding centres the message somewhat above the
            // middle of the remaining space.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 100.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                    modifier = Modifier.padding(32.dp)
                ) {
                    // Icon
                    Icon(
                        imageVector = if (showFavoritesOnly) Icons.Filled.FavoriteBorder else Icons.Filled.Search,
                        contentDescription = null,
                        tint = if (showFavoritesOnly) NeonGreen.copy(alpha = 0.3f) else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f),
                        modifier = Modifier.size(80.dp)
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    // Title
                    Text(
                        text = when {
                            // The order matters. An active search wins over favorites, so a
                            // favorites search that matches nothing reads as no results rather
                            // than no favorites. The favorites and empty-library texts apply only
                            // when the query is blank.
                            searchQuery.isNotBlank() -> stringResource(R.string.no_results)
                            showFavoritesOnly -> stringResource(R.string.no_favorites)
                            else -> stringResource(R.string.library_empty)
                        },
                        style = MaterialTheme.typography.titleMedium,
                        color = TextSecondary
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // Subtitle
                    Text(
                        text = when {
                            searchQuery.isNotBlank() -> stringResource(R.string.try_different_search)
                            showFavoritesOnly -> stringResource(R.string.favorites_description)
                            else -> stringResource(R.string.library_empty_subtitle)
                        },
                        style = MaterialTheme.typography.bodyMedium,
                        color = TextSecondary.copy(alpha = 0.6f),
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center
                    )

                    // Help text and CTA for empty library (not favorites, not search)
                    if (searchQuery.isBlank() && !showFavoritesOnly) {
                        // The search shortcut appears only for an empty library with no query. A
                        // search that found nothing and an empty favorites list get no button.
                        Spacer(modifier = Modifier.height(24.dp))
                        NeonButton(
                            text = stringResource(R.string.go_to_search),
                            onClick = onNavigateToSearch,
                            icon = Icons.Filled.Search,
                            modifier = Modifier.width(200.dp)
                        )
                    }
                }
            }
        } else {
            // Song List (Paged) - Grid with responsive columns
            val gridColumns = ResponsiveUtils.getAdaptiveColumns(1, 2)

            // The column count comes from ResponsiveUtils with 1 and 2 as arguments, and
            // horizontal spacing is added only when more than one column is used. Download rows
            // are emitted first, followed by one slot per paged song. Both item helpers receive
            // State holders and the paged list rather than snapshots, and their returned content
            // is invoked with the grid item scope and the index. The song helper also gets
            // selectedSongState and onSongClick, which connect it to the options sheet above and
            // to the caller.
            LazyVerticalGrid(
                columns = GridCells.Fixed(gridColumns),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 100.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalArrangement = Arrangement.spacedBy(if (gridColumns > 1) 12.dp else 0.dp)
            ) {

                // Active Downloads
                // Download rows come before the songs and are keyed by download id.
                items(
                    count = activeDownloads.size,
                    key = LibraryDownloadKey(activeDownloadsState)
                ) { index ->
                    LibraryDownloadItemContent(activeDownloadsState, viewModel)(this, index)
                }

                // Rows that are still placeholders (null) fall back to a key based on their
                // position, and render nothing until their page loads. A tap queues the loaded
                // paged items.
                items(
                    count = lazySongs.itemCount,
                    key = LibrarySongKey(lazySongs)
                ) { index ->
                    LibrarySongContent(lazySongs, selectedSongState, activeDownloadsState, onSongClick, viewModel)(this, index)
                }
            }
        }
    }
}

/*
 * Builds the online search screen and two small row composables. SearchScreen collects the search
 * view model's state, query, suggestions, errors, downloads and voice state. It shows the query
 * row, then the voice panel, then either suggestions or the results area chosen by SearchUiState.
 * Microphone access goes through rememberPermissionWithRationale, and a flag defers starting voice
 * search until the permission is granted. Result clicks go to the view model's download and play
 * calls, and the options sheet reads selectedSong and offers the view model's playlists.
 */
package com.ixtedor.music.presentation.search

import android.Manifest
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.service.VoiceSearchState
import com.ixtedor.music.presentation.components.NeonButton
import com.ixtedor.music.presentation.components.NeonTextField
import com.ixtedor.music.presentation.components.SongOptions
import com.ixtedor.music.presentation.components.VoiceWaveform
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.TextSecondary
import com.ixtedor.music.util.NetworkErrorHandler
import com.ixtedor.music.util.rememberPermissionWithRationale

/**
 * Online search: typed or spoken query, suggestions, results that download or, once in the
 * library, play; a downloaded result's options sheet adds it to a playlist.
 */
@Composable
fun SearchScreen(
    playerViewModel: PlayerViewModel,
    viewModel: SearchViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val query by viewModel.query.collectAsState()
    // Kept as a State holder because SearchScreenSuggestionsList receives it and reads its value
    // itself.
    val suggestions = viewModel.suggestions.collectAsState()
    val error by viewModel.error.collectAsState()
    val activeDownloads by viewModel.activeDownloads.collectAsState()
    val downloadedSongIds by viewModel.downloadedSongIds.collectAsState()
    val playlists by viewModel.playlists.collectAsState()
    val voiceState by viewModel.voiceSearchState.collectAsState()
    val keyboardController = LocalSoftwareKeyboardController.current

    val selectedSong = remember { mutableStateOf<Song?>(null) }
    // Listening and Partial both count as listening, so the mic button becomes a stop button
    // during either.
    val isListening = voiceState is VoiceSearchState.Listening || voiceState is VoiceSearchState.Partial

    val micPermission = rememberPermissionWithRationale(
        permission = Manifest.permission.RECORD_AUDIO,
        rationaleTitle = stringResource(R.string.mic_permission_title),
        rationaleMessage = stringResource(R.string.mic_permission_rationale)
    )
    // Set when the mic is tapped without permission. The effect reruns whenever isGranted()
    // changes, and on a grant with the flag set it starts voice search once and clears the flag.
    // If the grant never arrives, the flag stays set.
    var startAfterGrant by remember { mutableStateOf(false) }
    LaunchedEffect(micPermission.isGranted()) {
        if (micPermission.isGranted() && startAfterGrant) {
            viewModel.startVoiceSearch()
            startAfterGrant = false
        }
    }

    // Only the add and create callbacks are passed, so this sheet offers no remove or delete.
    SongOptions(selectedSong, playlists, playerViewModel, viewModel::addSongToPlaylist, viewModel::createPlaylist)
    // The dialog shows while error is non-null, and dismissing it calls clearError.
    error?.let { NetworkErrorHandler.UiErrorDialog(error = it, onDismiss = viewModel::clearError) }

    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(horizontal = 16.dp)
    ) {
        Text(
            text = stringResource(R.string.search_header_title),
            style = MaterialTheme.typography.titleMedium.copy(fontSize = 24.sp, fontWeight = FontWeight.Bold),
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(vertical = 16.dp)
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            NeonTextField(
                value = query,
                onValueChange = viewModel::onQueryChanged,
                placeholder = stringResource(R.string.search_placeholder_search),
                modifier = Modifier.weight(1f),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { viewModel.search(); keyboardController?.hide() })
            )
            // The clear button appears only when the query has text, and it empties the query
            // through onQueryChanged.
            if (query.isNotEmpty()) {
                IconButton(onClick = { viewModel.onQueryChanged("") }) {
                    Icon(Icons.Default.Clear, contentDescription = stringResource(R.string.clear_button), tint = TextSecondary)
                }
            }
            // Does the same as the keyboard's search action: it runs the search, then hides the
            // keyboard. The controller can be null, hence the safe call.
            IconButton(onClick = { viewModel.search(); keyboardController?.hide() }) {
                Icon(Icons.Default.Search, contentDescription = stringResource(R.string.search), tint = NeonGreen)
            }
            // Handles three cases in order: it stops a running session, starts one when permitted,
            // or records the tap and requests the permission so the effect above can start voice
            // search.
            IconButton(onClick = {
                when {
                    isListening -> viewModel.stopVoiceSearch()
                    micPermission.isGranted() -> viewModel.startVoiceSearch()
                    else -> { startAfterGrant = true; micPermission.requestPermission() }
                }
            }) {
                Icon(
                    if (isListening) Icons.Default.Stop else Icons.Default.Mic,
                    contentDescription = stringResource(R.string.voice_search_cd),
                    tint = if (isListening) NeonGreen else Color.White
                )
            }
        }

        // Listening shows the waveform at level 0 with the listening text. Partial shows its audio
        // level and its text unless that text is blank. An error shows its message, and any other
        // state shows nothing.
        when (val voice = voiceState) {
            is VoiceSearchState.Listening, is VoiceSearchState.Partial -> Column(
                Modifier.fillMaxWidth().padding(vertical = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val partial = voice as? VoiceSearchState.Partial
                VoiceWaveform(audioLevel = partial?.audioLevel ?: 0f, isListening = true)
                Text(
                    partial?.text?.takeIf { it.isNotBlank() } ?: stringResource(R.string.voice_search_listening),
                    color = Color.White
                )
            }
            is VoiceSearchState.Error -> Text(
                voice.message,
                Modifier.padding(vertical = 8.dp),
                color = MaterialTheme.colorScheme.error
            )
            else -> {}
        }

        // Suggestions take the place of the results area: while any exist, return@Column ends the
        // column here.
        if (suggestions.value.isNotEmpty()) {
            LazyColumn(content = SearchScreenSuggestionsList(suggestions, viewModel, keyboardController))
            return@Column
        }

        when (val state = uiState) {
            SearchUiState.Idle -> Message(stringResource(R.string.search_prompt))
            SearchUiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = NeonGreen)
            }
            is SearchUiState.Error -> Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The error's string resource is formatted with messageArgs spread as its format
                // arguments.
                Text(stringResource(state.error.messageId, *state.error.messageArgs.toTypedArray()), color = TextSecondary)
                // Retry calls search again with no arguments.
                NeonButton(text = stringResource(R.string.try_again), onClick = viewModel::search)
            }
            is SearchUiState.Success -> if (state.results.isEmpty()) {
                Message(stringResource(R.string.no_results_found))
            } else {
                val results = state.results
                // Cells get a download handler, two play handlers and the download maps. Both play
                // handlers pass the result id to playSong. One passes a callback built on
                // playerViewModel, and the other passes one built on selectedSong, the state
                // SongOptions reads.
                val itemContent = SearchContentItemContent(
                    results,
                    viewModel::downloadSong,
                    { viewModel.playSong(it.id, SearchScreenSongPlay(playerViewModel)) },
                    activeDownloads,
                    downloadedSongIds,
                    { viewModel.playSong(it.id, SearchScreenSelectSong(selectedSong)) },
                )
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(340.dp),
                    contentPadding = PaddingValues(vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Keys and content types come from results by index, through SearchContentKey
                    // and SearchContentNoContentType.
                    items(
                        count = results.size,
                        key = SearchContentItemKey(SearchContentKey, results),
                        contentType = SearchContentItemContentType(SearchContentNoContentType, results)
                    ) { itemContent(this, it) }
                }
            }
        }
    }
}

/**
 * Centred grey text filling the remaining space, used for the idle and no-results messages.
 */
@Composable
private fun Message(text: String) = Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    Text(text, color = TextSecondary)
}

/**
 * The search icon is marked decorative, so accessibility services read only the suggestion text.
 */
@Composable
internal fun SuggestionItem(text: String, onClick: () -> Unit) = Row(
    Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
    verticalAlignment = Alignment.CenterVertically
) {
    Icon(Icons.Default.Search, contentDescription = null, tint = TextSecondary)
    Text(text, Modifier.padding(start = 12.dp), color = Color.White)
}

/*
 * Shows listening history as one lazy column: a header with back and clear buttons, a row of
 * filter chips, a stats block, then one row per entry. History, stats and the selected filter are
 * StateFlows of HistoryViewModel collected into Compose state, so a chip tap calls setFilter and
 * the list recomposes when the view model's history flow emits. Clearing takes two steps: the
 * delete button only raises a local flag, and the confirmation dialog shown for that flag calls
 * clearHistory.
 */
package com.ixtedor.music.presentation.history

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.FilterChip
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixtedor.music.R
import com.ixtedor.music.presentation.components.NeonConfirmDialog
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.TextSecondary
import com.ixtedor.music.util.FormatUtils

/**
 * Each filter needs an entry here, because the chip label uses getValue, which throws for a
 * missing key.
 */
private val FILTER_LABELS = mapOf(
    HistoryFilter.TODAY to R.string.filter_today,
    HistoryFilter.THIS_WEEK to R.string.filter_this_week,
    HistoryFilter.THIS_MONTH to R.string.filter_this_month,
    HistoryFilter.ALL to R.string.filter_all,
)

/**
 * Listening history with date filters, overall stats (time, unique songs, top songs and artists)
 * and clearing; tapping an entry plays its song through [onPlaySong] with the song id.
 */
@Composable
fun HistoryScreen(
    onNavigateBack: () -> Unit,
    onPlaySong: (String) -> Unit = {},
    viewModel: HistoryViewModel = hiltViewModel(),
) {
    val history by viewModel.history.collectAsState()
    val stats by viewModel.stats.collectAsState()
    val filter by viewModel.filter.collectAsState()
    // Held with remember rather than rememberSaveable, so an open confirmation is not restored if
    // the screen is recreated.
    var confirmClear by remember { mutableStateOf(false) }
    // Read once in composable scope and passed to FormatUtils.formatRelativeTime for each history
    // row.
    val context = LocalContext.current
    LazyColumn(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.cd_back)) }
                Text(stringResource(R.string.listening_history), style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
                IconButton(onClick = { confirmClear = true }) { Icon(Icons.Default.Delete, stringResource(R.string.clear_history)) }
            }
        }
        item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Chips follow enum declaration order (TODAY, THIS_WEEK, THIS_MONTH, ALL), and
                // exactly the chip equal to the current filter is drawn selected.
                items(HistoryFilter.entries) {
                    FilterChip(selected = it == filter, onClick = { viewModel.setFilter(it) }, label = { Text(stringResource(FILTER_LABELS.getValue(it))) })
                }
            }
        }
        item {
            Column {
                // Until stats first emits, this shows the HistoryStats defaults: a zero duration
                // and a count of 0.
                Text("${FormatUtils.formatDuration(stats.totalListeningTimeMs)} · ${stats.uniqueSongs}", color = NeonGreen)
                // take(3) shows at most three top songs and three top artists; shorter lists show
                // fewer lines, and empty lists show none.
                stats.topSongs.take(3).forEach { Text("${it.songTitle} – ${it.artist} (${it.playCount})", color = TextSecondary) }
                stats.topArtists.take(3).forEach { Text("${it.artist} (${it.playCount})", color = TextSecondary) }
            }
        }
        // The header, chips and stats stay visible when the list is empty; only this message is
        // added, and the items call below contributes nothing.
        if (history.isEmpty()) {
            item {
                Column(Modifier.padding(vertical = 32.dp)) {
                    Text(stringResource(R.string.no_history), style = MaterialTheme.typography.titleMedium)
                    Text(stringResource(R.string.no_history_subtitle), color = TextSecondary)
                }
            }
        }
        // Entries are keyed by id so rows keep their identity across updates; ids must be unique
        // in the list because LazyColumn rejects duplicate keys.
        items(history, key = { it.id }) { entry ->
            Column(Modifier.fillMaxWidth().clickable { onPlaySong(entry.songId) }) {
                Text(entry.songTitle, style = MaterialTheme.typography.bodyLarge)
                // The timestamp is rendered relative to now, and the artist and the time share one
                // secondary line.
                Text("${entry.artist} · ${FormatUtils.formatRelativeTime(context, entry.timestamp)}", color = TextSecondary)
            }
        }
    }
    // The dialog sits outside the LazyColumn; dismissing only lowers the flag, while confirming
    // starts the clear and closes the dialog at once without waiting for the deletion to finish.
    if (confirmClear) {
        NeonConfirmDialog(
            onDismiss = { confirmClear = false },
            title = stringResource(R.string.clear_history_title),
            message = stringResource(R.string.clear_history_message),
            confirmText = stringResource(R.string.clear_history),
            onConfirm = {
                viewModel.clearHistory()
                confirmClear = false
            },
            isDestructive = true,
        )
    }
}

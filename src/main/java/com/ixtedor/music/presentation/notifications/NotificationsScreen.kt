/*
 * Shows the view model's notification list as one LazyColumn made of a header item, an empty-state
 * item when there is nothing to show, and one row per notification. Every action calls a view
 * model method with a notification id, and the screen only redraws when the collected list emits
 * again.
 */
package com.ixtedor.music.presentation.notifications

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
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixtedor.music.R
import com.ixtedor.music.presentation.theme.TextSecondary
import com.ixtedor.music.util.FormatUtils

/** In-app notifications: tapping one marks it read (unread titles are bold), each can be deleted, or all cleared. */
@Composable
fun NotificationsScreen(
    onBackClick: () -> Unit,
    viewModel: NotificationsViewModel = hiltViewModel(),
) {
    // collectAsState with no initial value reads the flow's current value, so the first frame
    // already shows the list.
    val notifications by viewModel.notifications.collectAsState()
    // Read once here and reused by every row's time formatting.
    val context = LocalContext.current
    // background comes before statusBarsPadding, so the colour also fills the status bar area
    // while the content starts below it.
    LazyColumn(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The header is a list item, so it scrolls away with the notifications instead of staying
        // fixed.
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.cd_back)) }
                // weight(1f) lets the title take the remaining width, which pushes Clear all to
                // the end of the row.
                Text(stringResource(R.string.cd_notifications), style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
                // Clear all appears only when there is something to clear.
                if (notifications.isNotEmpty()) TextButton(onClick = viewModel::clearAll) { Text(stringResource(R.string.clear_all)) }
            }
        }
        // When the list is empty, the header and this message are the only items, because items()
        // adds no rows.
        if (notifications.isEmpty()) {
            item { Text(stringResource(R.string.no_notifications), color = TextSecondary, modifier = Modifier.padding(vertical = 32.dp)) }
        }
        // Keying by id keeps each row's state with its notification when others are removed. Ids
        // must be unique, because duplicate keys make the lazy list fail.
        items(notifications, key = { it.id }) { notification ->
            Row(
                Modifier.fillMaxWidth().clickable { viewModel.markAsRead(notification.id) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    // The read flag only changes the title's weight. Message and time look the
                    // same either way.
                    Text(notification.title, fontWeight = if (notification.isRead) FontWeight.Normal else FontWeight.Bold)
                    Text(notification.message, color = TextSecondary)
                    Text(FormatUtils.formatRelativeTime(context, notification.timestamp), color = TextSecondary, style = MaterialTheme.typography.bodySmall)
                }
                // The icon button handles its own tap, so deleting does not also trigger the row's
                // markAsRead click.
                IconButton(onClick = { viewModel.deleteNotification(notification.id) }) {
                    // Adding the title to the description lets screen readers tell each row's
                    // delete button apart.
                    Icon(Icons.Default.Delete, "${stringResource(R.string.delete)} ${notification.title}")
                }
            }
        }
    }
}

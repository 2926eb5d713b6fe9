/*
 * Draws the inner row of the sync button from a State<SyncState> read during composition, so a
 * change in sync state recomposes it. The spinner is added in front of the upload icon rather than
 * replacing it.
 */
package com.ixtedor.music.presentation.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixtedor.music.R

/** Sync button content: spinner while `SyncState.Syncing`, then upload icon and label. */
internal class SyncButtonContent(
    private val syncStateDelegate: State<SyncState>,
) {
    @Composable
    operator fun invoke(
        buttonScope: RowScope,
    ) {
        val syncState = syncStateDelegate.value
        // Only SyncState.Syncing adds the spinner and its gap, so the row is 24dp wider while
        // syncing.
        if (syncState is SyncState.Syncing) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = Color.Black,
            )
            Spacer(Modifier.width(8.dp))
        }
        Icon(
            imageVector = Icons.Default.CloudUpload,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
        Spacer(Modifier.width(8.dp))
        // The icon and this label are the same in every sync state.
        Text(stringResource(R.string.sync_now_button))
    }
}

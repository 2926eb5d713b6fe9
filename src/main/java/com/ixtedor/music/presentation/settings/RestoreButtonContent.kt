/*
 * Draws the inner row of the restore button, choosing between a progress spinner and an icon from
 * a flag fixed when the object is built. The pending count is read from State during composition,
 * so a change to it recomposes the label while a restore runs.
 */
package com.ixtedor.music.presentation.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixtedor.music.R

/** Restore button content: spinner and pending count while restoring, otherwise the cloud-download icon and label. */
internal class RestoreButtonContent(
    private val isRestoreInProgress: Boolean,
    private val pendingRestoreCountDelegate: State<Int>,
) {
    @Composable
    operator fun invoke(
        buttonScope: RowScope,
    ) {
        // Both branches draw a 16dp leading element followed by an 8dp gap, which keeps the label
        // at the same offset.
        if (isRestoreInProgress) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.width(8.dp))
        } else {
            Icon(
                imageVector = Icons.Default.CloudDownload,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            Spacer(Modifier.width(8.dp))
        }
        // While restoring, the label is the count plus an ellipsis, so 3 pending gives "3...";
        // otherwise it is the restore_button string.
        val label = if (isRestoreInProgress) {
            "${pendingRestoreCountDelegate.value}..."
        } else {
            stringResource(R.string.restore_button)
        }
        Text(label)
    }
}

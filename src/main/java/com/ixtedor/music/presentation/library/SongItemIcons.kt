/*
 * Provides two shared composable icon lambdas, both drawn at 20 dp with a 60% opacity onSurface
 * tint and a localized content description.
 */
package com.ixtedor.music.presentation.library

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixtedor.music.R

object SongItemIcons {
    // Dimmed close icon used as the cancel action in the library screen
    internal val CancelDownloadIcon: (@Composable () -> Unit) = @Composable {
        // The tint is read from the enclosing MaterialTheme during composition, so it follows
        // whatever color scheme is active there.
        Icon(
            Icons.Default.Close,
            stringResource(R.string.cancel),
            Modifier.size(20.dp),
            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
        )
    }

    // Dimmed overflow icon that opens the options menu
    internal val OptionsIcon: (@Composable () -> Unit) = @Composable {
        // Only the glyph and the description string differ from the cancel icon.
        Icon(
            Icons.Default.MoreVert,
            stringResource(R.string.options_cd),
            Modifier.size(20.dp),
            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
        )
    }
}

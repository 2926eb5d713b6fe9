/*
 * Draws the heading above the context rows. It picks the smart-recommendation or the
 * next-from-playlist string resource, based on the flag passed at construction.
 */
package com.ixtedor.music.presentation.player

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixtedor.music.R
import com.ixtedor.music.presentation.theme.TextSecondary

class QueueSectionLabel(
    private val isSmartQueueActive: Boolean
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Resolved inside the composable, so the text follows the current resources and locale.
        val label = if (isSmartQueueActive)
            stringResource(R.string.smart_recommendations)
        else stringResource(R.string.next_from_playlist)
        // Start padding of 24dp, plus extra top space, separates this heading from the rows above.
        Text(text = label, style = MaterialTheme.typography.labelMedium, color = TextSecondary, modifier = Modifier.padding(start = 24.dp, top = 16.dp, bottom = 8.dp))
    }
}

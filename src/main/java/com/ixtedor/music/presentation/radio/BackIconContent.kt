/*
 * Renders a back-arrow icon button labelled Back for accessibility; onBack is passed straight
 * through as the click handler.
 */
package com.ixtedor.music.presentation.radio

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class BackIconContent(
    private val onBack: Function0<Unit>,
) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onBack) {
            Icon(Icons.Default.ArrowBack, contentDescription = "Back")
        }
    }
}

/*
 * Draws a section title as a white text line with vertical padding inside a lazy grid.
 */
package com.ixtedor.music.presentation.radio

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class SectionHeader(
    private val sectionTitle: String,
) {
    /**
     * The grid item scope is taken to fit the item-content signature but is not used; the title is
     * fixed when the header is built.
     */
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
    ) {
        Text(text = sectionTitle, modifier = Modifier.padding(vertical = 12.dp), color =
                Color.White, style = MaterialTheme.typography.titleMedium)
    }
}

/*
 * Shows search suggestions inside a lazy grid item. It takes the list from the passed search state
 * and builds each chip's click handler and label with the suggestionClick and suggestionLabel
 * helpers. Chips are always drawn unselected, with a dark fill, gray label and transparent border.
 */
package com.ixtedor.music.presentation.radio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Horizontal row of chips, one per query suggestion in the current search state.
@Composable
internal fun LazyGridItemScope.SuggestionRowItem(
    state: State<RadioSearchState>,
    viewModel: RadioSearchViewModel,
) {
    // A nested horizontally scrolling row with 8dp gaps between chips and 8dp of padding below it.
    LazyRow(
        modifier = Modifier.padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Reading state.value here makes the row recompose when suggestions change. An empty list
        // shows no chips.
        items(state.value.querySuggestions) { option ->
            FilterChip(
                modifier =
                    Modifier,
                onClick = suggestionClick(viewModel = viewModel, option = option),
                label = suggestionLabel(option = option),
                selected = false,
                leadingIcon = null,
                trailingIcon = null,
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = Color(0xFF202020),
                    labelColor = Color.Gray,
                ),
                border = FilterChipDefaults.filterChipBorder(
                    enabled = true,
                    selected = false,
                    borderColor = Color.Transparent,
                ),
            )
        }
    }
}

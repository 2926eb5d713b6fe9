/*
 * Draws one row of the country list: the flag and name text, an optional station count, and a
 * divider beneath. The row is highlighted when its code matches the selected country in the shared
 * state. A click runs a CountrySelectAction, which reports the country to the view model and
 * closes the bottom sheet.
 */
package com.ixtedor.music.presentation.radio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixtedor.music.domain.model.Country
import com.ixtedor.music.presentation.theme.NeonGreen

internal class CountryItemContent(
    private val items: List<Country>,
    private val state: State<RadioSearchState>,
    private val viewModel: RadioSearchViewModel,
    private val showBottomSheet: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val country = items.get(index)
        // Compares by code, not by object, so a different instance with the same code still counts
        // as selected; with no selection, selectedCountry is null and no row is highlighted.
        val isSelected = state.value.selectedCountry?.code == country.code
        // Modifier order matters here: clip comes before background so the highlight gets rounded
        // corners, and padding comes after clickable so the padded area stays inside the touch
        // target.
        Row(
            modifier = Modifier.fillMaxWidth().clip(shape =
                    RoundedCornerShape(8.dp)).background(color =
                    if (isSelected) NeonGreen.copy(alpha = 0.15f) else Color.Transparent).
                    clickable(onClick = CountrySelectAction(viewModel = viewModel,
                    country = country,
                    showBottomSheet = showBottomSheet)).
                    padding(horizontal = 8.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = getFlagEmoji(country.code) + "  " + country.name, color =
                    if (isSelected) NeonGreen else Color.White, style =
                    MaterialTheme.typography.bodyLarge)
            // The count is shown only when it is positive; with a zero count, the name is the
            // row's only child and sits at its start.
            if (country.stationCount > 0) Text(text = country.stationCount.toString(), color =
                    Color.Gray, style = MaterialTheme.typography.bodyMedium)
        }
        Divider(color = Color.White.copy(alpha = 0.1f))
    }
}

/*
 * Draws the grid header that names the selected country's regions. It shows a small spinner while
 * they load and a horizontal row of region entries once any exist. Everything shown is read from
 * the shared search state during composition, so changes to that state recompose the header. The
 * row content comes from RadioRegionsRowContent, which is given the same state and view model.
 */
package com.ixtedor.music.presentation.radio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Country
import com.ixtedor.music.presentation.theme.NeonGreen

internal class RadioRegionsHeader(
    private val selectedCountry: Country,
    private val stateDelegate: State<RadioSearchState>,
    private val viewModel: RadioSearchViewModel,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        Column(modifier = Modifier.padding(top = 16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The country name is filled into the format string. selectedCountry is fixed when
                // the header is constructed, so showing a different country takes a new header
                // instance.
                Text(
                    text = stringResource(R.string.radio_regions_of, selectedCountry.name),
                    color = Color.Gray,
                    style = MaterialTheme.typography.labelMedium,
                )
                // Small spinner while the regions of the country are still loading
                if (stateDelegate.value.isLoading && stateDelegate.value.states.isEmpty()) {
                    Spacer(modifier = Modifier.width(8.dp))
                    CircularProgressIndicator(
                        modifier = Modifier.size(12.dp),
                        color = NeonGreen,
                        strokeWidth = 2.dp,
                    )
                }
            }
            // This gap between the label row and the region row is drawn even when no regions
            // follow.
            Spacer(modifier = Modifier.height(8.dp))
            // The row is left out entirely while the region list is empty. A country with no
            // regions then shows only the label, plus the spinner if loading is still under way.
            if (stateDelegate.value.states.isNotEmpty()) {
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = RadioRegionsRowContent(
                        stateDelegate = stateDelegate,
                        viewModel = viewModel,
                    ),
                )
            }
        }
    }
}

/*
 * On a country click, reports the country to the view model, then closes the bottom sheet by
 * setting its flag to false.
 */
package com.ixtedor.music.presentation.radio

import androidx.compose.runtime.MutableState
import com.ixtedor.music.domain.model.Country

internal class CountrySelectAction(
    private val viewModel: RadioSearchViewModel,
    private val country: Country,
    private val showBottomSheet: MutableState<Boolean>,
) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.onCountrySelected(country)
        showBottomSheet.value = false
    }
}

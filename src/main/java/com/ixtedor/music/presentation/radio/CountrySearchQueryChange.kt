/*
 * Forwards each typed country search query to the view model, unchanged.
 */
package com.ixtedor.music.presentation.radio

internal class CountrySearchQueryChange(
    private val viewModel: RadioSearchViewModel,
) : Function1<String, Unit> {
    override operator fun invoke(query: String) {
        viewModel.onCountrySearchQueryChanged(query)
    }
}

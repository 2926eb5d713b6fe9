/*
 * Fills a lazy column with one SuggestionItem per current suggestion and wires each item's click
 * to the view model and the optional keyboard controller.
 */
package com.ixtedor.music.presentation.search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Lists the search suggestions; picking one selects it and hides the keyboard.
 */
internal class SearchScreenSuggestionsList(
    private val suggestions: State<List<String>>,
    private val viewModel: SearchViewModel,
    private val keyboardController: SoftwareKeyboardController?,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The list is read once, so every item built in this pass comes from the same value.
        val suggestionsList = suggestions.value
        lazyColumn.items(suggestionsList) { suggestion ->
            SuggestionItem(suggestion) {
                viewModel.selectSuggestion(suggestion)
                // When the controller is null, the click only selects the suggestion.
                keyboardController?.hide()
            }
        }
    }
}

/*
 * The results area's four states: nothing searched yet, a search running, results that may be
 * empty, or an error to show.
 */
package com.ixtedor.music.presentation.search

import com.ixtedor.music.domain.model.SearchResult
import com.ixtedor.music.util.UiError

sealed class SearchUiState {
    object Idle : SearchUiState()
    object Loading : SearchUiState()
    data class Success(val results: List<SearchResult>) : SearchUiState()
    data class Error(val error: UiError) : SearchUiState()
}

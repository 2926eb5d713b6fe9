/*
 * Keys each search result by its id, and lazy grid keys must be unique.
 */
package com.ixtedor.music.presentation.search

import com.ixtedor.music.domain.model.SearchResult

internal object SearchContentKey : (SearchResult) -> Any {
    override fun invoke(result: SearchResult): Any = result.id
}

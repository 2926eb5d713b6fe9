package com.ixtedor.music.presentation.search

import com.ixtedor.music.domain.model.SearchResult

// Default content type for grid items: none.
internal object SearchContentNoContentType : (SearchResult) -> Any? {
    /**
     * Null for every result, so all items share one content type.
     */
    override fun invoke(result: SearchResult): Any? = null
}

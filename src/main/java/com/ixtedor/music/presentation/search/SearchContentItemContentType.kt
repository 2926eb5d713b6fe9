/*
 * Turns a grid index into a content type by passing items[index] to the given function.
 */
package com.ixtedor.music.presentation.search

import com.ixtedor.music.domain.model.SearchResult

internal class SearchContentItemContentType(
    private val contentType: (SearchResult) -> Any?,
    private val items: List<SearchResult>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

/*
 * Turns a grid index into an item key by applying the key function to items[index].
 */
package com.ixtedor.music.presentation.search

import com.ixtedor.music.domain.model.SearchResult

internal class SearchContentItemKey(
    private val key: (SearchResult) -> Any,
    private val items: List<SearchResult>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

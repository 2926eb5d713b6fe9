/*
 * Turns a per-item key function into an index-based lookup over the given list.
 */
package com.ixtedor.music.presentation.home

internal class GridItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items.get(index)
        return key.invoke(item)
    }
}

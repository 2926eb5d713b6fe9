/*
 * Turns a per-item content-type function into an index-based one over a fixed item list.
 */
package com.ixtedor.music.presentation.home

internal class GridItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items.get(index)
        return contentType.invoke(item)
    }
}

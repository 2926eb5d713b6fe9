/*
 * Turns an index into the content type of the item stored there.
 */
package com.ixtedor.music.presentation.home

class RadioItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

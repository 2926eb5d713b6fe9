/*
 * Turns an index into the key of the item stored there.
 */
package com.ixtedor.music.presentation.home

class RadioItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}

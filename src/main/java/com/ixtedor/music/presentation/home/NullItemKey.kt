/*
 * One shared key function that returns null for every item.
 */
package com.ixtedor.music.presentation.home

internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}

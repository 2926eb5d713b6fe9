/*
 * Looks up items[index] and applies the per-country key function, giving lazy lists an index-based
 * key.
 */
package com.ixtedor.music.presentation.radio

import com.ixtedor.music.domain.model.Country

internal class ItemKeyAt(
    private val key: Function1<Country, Any>,
    private val items: List<Country>,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key.invoke(items[index])
}

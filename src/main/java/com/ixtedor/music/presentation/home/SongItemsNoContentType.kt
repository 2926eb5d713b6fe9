/*
 * Answers null for any item, giving every item no content type.
 */
package com.ixtedor.music.presentation.home

object SongItemsNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

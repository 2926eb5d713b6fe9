package com.ixtedor.music.presentation.home

// Default content type: every item maps to null.
object PlaylistsItemsNoContentType : (Any?) -> Nothing? {
    /**
     * Takes any item, so this one object serves lists of any element type.
     */
    override fun invoke(item: Any?): Nothing? = null
}

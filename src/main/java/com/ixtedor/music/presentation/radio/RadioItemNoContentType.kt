package com.ixtedor.music.presentation.radio

// Default content type for grid items: none
object RadioItemNoContentType : (Any) -> Nothing? {
    /**
     * Always null, so every item gets the lazy layout's default.
     */
    override fun invoke(item: Any): Nothing? = null
}

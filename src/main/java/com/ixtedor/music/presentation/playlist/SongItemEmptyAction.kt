package com.ixtedor.music.presentation.playlist

/** Default no-op callback for SongItem. */
internal object SongItemEmptyAction : () -> Unit {
    /**
     * Shared singleton, so default arguments keep one stable instance.
     */
    override fun invoke() {}
}

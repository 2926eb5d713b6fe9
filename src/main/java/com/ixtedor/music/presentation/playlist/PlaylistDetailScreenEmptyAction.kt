package com.ixtedor.music.presentation.playlist

/**
 * No-op callback used by the playlist detail screen.
 */
internal object PlaylistDetailScreenEmptyAction : () -> Unit {
    /**
     * Does nothing; as an object, every use shares one instance across recompositions.
     */
    override fun invoke() {
    }
}

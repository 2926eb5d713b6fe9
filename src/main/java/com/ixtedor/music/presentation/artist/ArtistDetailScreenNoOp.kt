/*
 * Defines a private callback object that does nothing when invoked.
 */
package com.ixtedor.music.presentation.artist

private object ArtistDetailScreenNoOp : () -> Unit {
    override fun invoke() = Unit
}

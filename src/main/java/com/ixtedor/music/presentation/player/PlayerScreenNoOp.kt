/*
 * Singleton () -> Unit callback whose invoke does nothing at all.
 */
package com.ixtedor.music.presentation.player

object PlayerScreenNoOp : () -> Unit {
    override fun invoke() {}
}

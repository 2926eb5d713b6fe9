/*
 * A shared zero-argument callback whose invoke does nothing and returns Unit.
 */
package com.ixtedor.music.presentation.home

private object NoOpAction : () -> Unit {
    override fun invoke() {
        Unit
    }
}

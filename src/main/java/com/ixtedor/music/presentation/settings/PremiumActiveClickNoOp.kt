/*
 * Click callback that does nothing and returns Unit on every call.
 */
package com.ixtedor.music.presentation.settings

internal object PremiumActiveClickNoOp : Function0<Unit> {
    override fun invoke() = Unit
}

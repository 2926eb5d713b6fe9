package com.ixtedor.music.presentation.settings

internal object SettingsScreenLambda2 : Function0<Unit> {
    /**
     * Does nothing and returns Unit; a stateless no-op for required callbacks.
     */
    override fun invoke() = Unit
}

package com.ixtedor.music.presentation.settings

/** Dismisses the error banner. */
internal class SettingsScreenLambda3_1_2(
    private val viewModel: SettingsViewModel,
) : Function0<Unit> {
    override fun invoke() {
        // No haptic here, unlike the other actions; only clears the error.
        viewModel.clearError()
    }
}

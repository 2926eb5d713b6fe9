/*
 * Error-banner dismiss callback that hands off entirely to the view model's clearError.
 */
package com.ixtedor.music.presentation.settings

/** Dismisses the error banner. */
internal class DismissErrorAction(
    private val viewModel: SettingsViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.clearError()
    }
}

/*
 * No-argument callback that sets a shared Boolean state to true.
 */
package com.ixtedor.music.presentation.radio

import androidx.compose.runtime.MutableState

internal class OpenCountrySheetAction(private val showBottomSheet: MutableState<Boolean>) : () -> Unit {
    /**
     * Repeated calls leave it true.
     */
    override fun invoke() { showBottomSheet.value = true }
}

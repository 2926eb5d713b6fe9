package com.ixtedor.music.presentation.radio

import androidx.compose.runtime.MutableState

/**
 * Behaves exactly like OpenCountrySheetAction: it only sets the flag true.
 */
internal class OpenBottomSheetB(private val showBottomSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { showBottomSheet.value = true }
}

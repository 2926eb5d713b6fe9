package com.ixtedor.music.presentation.navigation

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusiveAlt : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        // Same effect as PopUpToInclusive; both remove the popUpTo target as well.
        popUpTo.inclusive = true
    }
}

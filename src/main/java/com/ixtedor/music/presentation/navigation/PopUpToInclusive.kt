/*
 * Stateless popUpTo option that makes the pop also remove the target destination.
 */
package com.ixtedor.music.presentation.navigation

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}

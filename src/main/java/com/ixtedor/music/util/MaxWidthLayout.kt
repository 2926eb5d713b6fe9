/*
 * Limits content width in two ways: CenteredMaxWidthContent puts a width-capped inner box at the
 * top center of a full-width outer box. maxWidthInLandscape adds the same cap only when
 * ResponsiveUtils reports landscape.
 */
package com.ixtedor.music.util

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Composable that centers content horizontally with a max width.
 */
@Composable
fun CenteredMaxWidthContent(
    maxWidth: Dp = 600.dp,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        // The box caps only the maximum width, so narrower content keeps its own size. For
        // example, a 400dp parent with a 600dp cap lays out at most 400dp.
        Box(
            modifier = Modifier.widthIn(max = maxWidth),
            content = content
        )
    }
}

/**
 * Modifier that adds a max width constraint in landscape mode.
 */
@Composable
fun Modifier.maxWidthInLandscape(maxWidth: Dp = 600.dp): Modifier {
    // The orientation is read from the composition's configuration, so rotating the device
    // recomposes the screen and switches the modifier.
    return if (ResponsiveUtils.isLandscape()) {
        this.widthIn(max = maxWidth)
    } else {
        this
    }
}

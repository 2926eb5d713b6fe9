/*
 * Graphics layer block that draws its content at 60 percent opacity.
 */
package com.ixtedor.music.presentation.library

import androidx.compose.ui.graphics.GraphicsLayerScope

internal val SongItemGraphicsLayerBlock: GraphicsLayerScope.() -> Unit = {
    alpha = 0.6f
}

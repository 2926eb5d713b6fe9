/*
 * Serves as a reusable graphicsLayer block that changes nothing but alpha, so the whole layer
 * fades together.
 */
package com.ixtedor.music.presentation.playlist

import androidx.compose.ui.graphics.GraphicsLayerScope

/** Dims a card to 60% alpha. */
internal object DimmedGraphicsLayer : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = 0.6f
    }
}

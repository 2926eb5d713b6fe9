/*
 * Provides ready-made Compose slot content for the player screen. It holds the header and
 * transport icons, a drag-handle bar and two queue list items, all stored as vals in one object so
 * they can be handed to composables as slot parameters. The icons share sizes and alpha levels
 * across the file, so a change to one may need matching changes to its peers. No member holds
 * state or depends on call order.
 */
package com.ixtedor.music.presentation.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixtedor.music.R
import com.ixtedor.music.presentation.theme.TextSecondary

/**
 * Hoisted lambdas for [PlayerScreen].
 */
object PlayerScreenSlots {
    /**
     * Every lambda here captures nothing, so each val is one shared instance for all compositions.
     * This icon takes its tint from the theme's onBackground, while the others use fixed white
     * alphas that ignore the theme.
     */
    internal val backIcon: (@Composable () -> Unit) = @Composable { Icon(Icons.Default.KeyboardArrowDown, contentDescription = stringResource(R.string.cd_back), tint = MaterialTheme.colorScheme.onBackground) }

    /**
     * Uses the same arrow glyph as backIcon but a different content description and a fixed 90%
     * white tint.
     */
    internal val collapseQueueIcon: (@Composable () -> Unit) = @Composable { Icon(Icons.Default.KeyboardArrowDown, contentDescription = stringResource(R.string.collapse_cd), tint = Color.White.copy(alpha = 0.9f)) }

    /**
     * Shares the 0.9 alpha with collapseQueueIcon, so the two header icons match in brightness.
     */
    internal val moreOptionsIcon: (@Composable () -> Unit) = @Composable { Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.more_options_cd), tint = Color.White.copy(alpha = 0.9f)) }

    /**
     * Sets an explicit 40 dp size, while the other icons keep Icon's default of 24 dp, which makes
     * the skip controls larger.
     */
    internal val skipPreviousIcon: (@Composable () -> Unit) = @Composable {
            Icon(
                Icons.Default.SkipPrevious,
                contentDescription = stringResource(R.string.cd_previous),
                modifier = Modifier.size(40.dp),
                tint = Color.White,
            )
        }

    /**
     * Has the same 40 dp size and solid white tint as skipPreviousIcon.
     */
    internal val skipNextIcon: (@Composable () -> Unit) = @Composable {
            Icon(
                Icons.Default.SkipNext,
                contentDescription = stringResource(R.string.cd_next),
                modifier = Modifier.size(40.dp),
                tint = Color.White,
            )
        }

    /**
     * Padding comes before size, so the box takes 32 by 28 dp of layout (4 dp plus 12 dp above and
     * below). The background is applied after size, so only the 32 by 4 bar is painted. A 2 dp
     * corner radius is half the height, which fully rounds the ends.
     */
    internal val queueDragHandle: (@Composable () -> Unit) = @Composable {
            Box(
                modifier =
                    Modifier
                        .padding(vertical = 12.dp)
                        .size(32.dp, 4.dp)
                        .background(
                            Color.White.copy(alpha = 0.2f),
                            shape = RoundedCornerShape(2.dp),
                        ),
            )
        }

    /**
     * At 0.7 alpha this icon is dimmer than the 0.9 header icons.
     */
    internal val clearQueueIcon: (@Composable () -> Unit) = @Composable { Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.clear_queue_cd), tint = Color.White.copy(alpha = 0.7f)) }

    /**
     * Takes a LazyItemScope receiver so it can serve as list item content; the scope is unused.
     * The 24 dp start inset matches the divider below.
     */
    internal val nextInQueueLabel: (@Composable LazyItemScope.() -> Unit) = @Composable {
            // Takes its color from the app theme's TextSecondary rather than from the
            // MaterialTheme color scheme.
            Text(
                stringResource(R.string.next_in_queue),
                modifier = Modifier.padding(start = 24.dp, top = 16.dp, bottom = 8.dp),
                color = TextSecondary,
                style = MaterialTheme.typography.labelMedium,
            )
        }

    /**
     * Padding is applied before height, so the item spans the full width and is 17 dp tall (1 dp
     * plus 8 dp above and below). The background comes last, so only the 1 dp line at 10% white is
     * painted, inset 24 dp on each side.
     */
    internal val queueBlockDivider: (@Composable LazyItemScope.() -> Unit) = @Composable {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 8.dp)
                        .height(1.dp)
                        .background(Color.White.copy(alpha = 0.1f)),
            )
        }
}

/*
 * Shared building blocks for the neon look: a press-to-shrink click modifier, a pill button, a
 * single-line outlined text field and an image loader. Each wraps a Material 3 or Coil component
 * with the theme's green, dark surface and corner radii. The only state they hold is bounceClick's
 * press tracking, so callers own the values and callbacks.
 */
package com.ixtedor.music.presentation.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.ixtedor.music.presentation.theme.NeonDimens
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.SurfaceDark
import com.ixtedor.music.presentation.theme.TextSecondary

/**
 * Clickable without a ripple; the element shrinks to [scaleDown] while pressed.
 */
fun Modifier.bounceClick(scaleDown: Float = 0.95f, onClick: () -> Unit): Modifier = composed {
    // One remembered source feeds both the pressed state below and clickable, so the scale reacts
    // to the same presses that fire onClick. If the source were not remembered, a new one on each
    // recomposition would drop the pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // The scale animates between 1 and scaleDown instead of jumping. With the default 0.95, a
    // 100dp element is drawn at 95dp while held and eases back on release.
    val scale by animateFloatAsState(if (isPressed) scaleDown else 1f, label = "bounce")
    // graphicsLayer scales only the drawing, so the element's layout size and its neighbours do
    // not move while it shrinks.
    graphicsLayer { scaleX = scale; scaleY = scale }
        .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
}

/** Pill-shaped primary button in the neon green, with an optional leading icon. */
@Composable
fun NeonButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null
) {
    // The container is neon green with black content. The Pill corner radius gives the fully
    // rounded ends.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(NeonDimens.CornerRadius.Pill),
        colors = ButtonDefaults.buttonColors(containerColor = NeonGreen, contentColor = Color.Black)
    ) {
        // Without an icon the button holds only the text. With one, an 18dp icon and an 8dp gap
        // come first; the icon has no content description because the text already labels the
        // button.
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
        }
        Text(text)
    }
}

/**
 * Single-line text field; [placeholder] shows while the value is empty. Password fields pass a
 * [visualTransformation] and their visibility toggle as [trailingIcon].
 */
@Composable
fun NeonTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: (@Composable () -> Unit)? = null
) {
    // singleLine is fixed, so Enter adds no line break and keyboardActions decides what the IME
    // action does. The border is faint white at 15% alpha until the field is focused, then green,
    // with a green cursor.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        placeholder = { Text(placeholder, color = TextSecondary) },
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
        singleLine = true,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        shape = RoundedCornerShape(NeonDimens.CornerRadius.Medium),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = NeonGreen,
            unfocusedBorderColor = Color.White.copy(alpha = 0.15f),
            cursorColor = NeonGreen
        )
    )
}

/**
 * Coil image from a URL or a local file path, clipped to [shape]. A null or failing source leaves
 * the dark surface showing.
 */
@Composable
fun NeonImage(
    imageUrl: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    contentScale: ContentScale = ContentScale.Crop
) {
    // clip comes before background, so the dark fill is cut to the same shape as the image. The
    // Crop default fills the box and trims overflow instead of letterboxing.
    AsyncImage(
        model = imageUrl,
        contentDescription = contentDescription,
        modifier = modifier.clip(shape).background(SurfaceDark),
        contentScale = contentScale
    )
}

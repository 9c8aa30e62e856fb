/*
 * Renders a rounded sweater tile from a color string. The string is parsed with a fallback, and a
 * contrasting ink is derived from the parsed color. That ink colors both the knit lines and the
 * optional initial letter.
 */
package com.zenrorel.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Colored tile representing a sweater. Layers a knit texture and a gentle vertical gradient over
 * the swatch color, with an optional centered initial.
 */
@Composable
fun SweaterSwatch(
    colorHex: String,
    modifier: Modifier = Modifier,
    initial: String? = null,
    showInitial: Boolean = false,
) {
    // Malformed hex falls back to the default swatch color instead of failing.
    val base = colorHex.toSwatchColor()
    val ink = base.readableInk()

    // Modifier order sets the layering. The clip rounds every later layer, the base fill is drawn
    // first, the knit lines go over it, and the gradient tints both before the text is drawn.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(base)
            .knitTexture(lineColor = ink, spacing = 14.dp, amplitude = 3.dp, alpha = 0.18f)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.White.copy(alpha = 0.10f),
                        Color.Black.copy(alpha = 0.08f),
                    ),
                ),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // A null or blank initial shows nothing even when showInitial is true. Otherwise only the
        // first character is shown, uppercased, so "wool" becomes "W".
        if (showInitial && !initial.isNullOrBlank()) {
            Text(
                text = initial.take(1).uppercase(),
                style = MaterialTheme.typography.displayMedium,
                color = ink.copy(alpha = 0.78f),
                fontStyle = FontStyle.Italic,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

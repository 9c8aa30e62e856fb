/*
 * Adds a modifier that paints evenly spaced wavy vertical strokes behind the content. Sizes are
 * converted to pixels once in the cache block, and one Path is reset and reused for every line.
 */
package com.zenrorel.app.ui.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a vector knit pattern of wavy vertical lines behind the existing content.
 */
fun Modifier.knitTexture(
    lineColor: Color,
    spacing: Dp = 17.dp,
    amplitude: Dp = 4.dp,
    alpha: Float = 0.24f,
    strokeWidth: Dp = 1.2.dp,
): Modifier = drawWithCache {
    // The 6 px floor bounds the number of lines; with a spacing of zero, the outer loop would
    // never end.
    val spacingPx = spacing.toPx().coerceAtLeast(6f)
    val period = spacingPx * 2.1f
    val amplitudePx = amplitude.toPx()
    val stroke = Stroke(width = strokeWidth.toPx())
    val path = Path()

    onDrawBehind {
        val color = lineColor.copy(alpha = alpha)
        var x = spacingPx * 0.6f
        // Lines start at 0.6 of a spacing and continue one spacing past the right edge. For
        // example, with 10 px spacing on a 100 px width, the lines sit at x = 6, 16, …, 106.
        while (x < size.width + spacingPx) {
            path.reset()
            path.moveTo(x, -period)
            // Each period is two quadratic arcs, bulging right and then left by the amplitude. The
            // wave starts and ends one period beyond the edges, so no line ends are visible.
            var y = -period
            while (y <= size.height + period) {
                path.quadraticTo(x + amplitudePx, y + period * 0.25f, x, y + period * 0.5f)
                path.quadraticTo(x - amplitudePx, y + period * 0.75f, x, y + period)
                y += period
            }
            drawPath(path = path, color = color, style = stroke)
            x += spacingPx
        }
    }
}

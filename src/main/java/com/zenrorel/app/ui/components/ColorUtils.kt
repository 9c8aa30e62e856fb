/*
 * Parses stored color strings into Compose colors and picks whichever of two fixed ink colors
 * gives the higher contrast ratio against a swatch.
 */
package com.zenrorel.app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import com.zenrorel.app.ui.theme.Clay
import com.zenrorel.app.ui.theme.Parchment

// Given some color input, determine the best color for the background and text combination

fun String.toSwatchColor(fallback: Color = Clay): Color =
    runCatching {
        // parseColor throws on malformed input, and runCatching turns that into the fallback.
        Color(android.graphics.Color.parseColor(this))
    }.getOrDefault(fallback)

fun Color.readableInk(): Color {
    val inkBlack = Color(0xFF2A2118)
    val inkContrast = contrastRatio(inkBlack)
    val parchmentContrast = contrastRatio(Parchment)
    // On a tie, the dark ink wins.
    return if (inkContrast >= parchmentContrast) inkBlack else Parchment
}

private fun Color.contrastRatio(other: Color): Double {
    val lighter = maxOf(luminance().toDouble(), other.luminance().toDouble())
    val darker = minOf(luminance().toDouble(), other.luminance().toDouble())
    // The 0.05 offsets keep the ratio finite for pure black. For example, white on black gives (1
    // + 0.05) / (0 + 0.05) = 21.
    return (lighter + 0.05) / (darker + 0.05)
}

fun Color.softened(alpha: Float = 0.16f): Color = copy(alpha = alpha)

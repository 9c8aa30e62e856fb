/*
 * Defines the opaque ARGB palette constants (alpha FF) that the light and dark Material color
 * schemes draw from; being internal, they are visible only inside this module.
 */
package com.zenrorel.app.ui.theme

import androidx.compose.ui.graphics.Color

// Warm parchment background, deep bark accents, moss-green secondary and
// terracotta tertiary.
internal val Oat = Color(0xFFF7F2EA)
internal val Parchment = Color(0xFFFFFBF4)
internal val Bark = Color(0xFF3E3328)
internal val BarkSoft = Color(0xFF5A5043)
internal val Moss = Color(0xFF5D6B4D)
internal val MossLight = Color(0xFFDEE5D3)
internal val Clay = Color(0xFFB45F45)
internal val ClayLight = Color(0xFFF6D7CC)
internal val Honey = Color(0xFFC89B5A)
internal val OutlineWarm = Color(0xFFD8CDBD)
internal val Ink = Color(0xFF241E17)

// Dark-mode neutrals.
internal val Night = Color(0xFF17150F)
/**
 * NightSurface, NightVariant and NightLine fill the dark scheme's surface, surfaceVariant and
 * outlineVariant roles, layered over Night as background.
 */
internal val NightSurface = Color(0xFF1F1C15)
internal val NightVariant = Color(0xFF2B271E)
internal val NightLine = Color(0xFF51493C)

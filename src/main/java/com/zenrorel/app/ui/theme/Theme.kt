/*
 * Builds the app's Material 3 theme by pairing a light and a dark color scheme with one shared
 * shape set and typography. ZenroRelTheme picks one scheme from its darkTheme flag, which defaults
 * to the system dark-mode setting, and passes it to MaterialTheme. Descendants then read colors,
 * shapes and type through MaterialTheme rather than the constants here. Palette constants from
 * Color.kt fill the main roles, and inline hex values fill the rest.
 */
package com.zenrorel.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Bark serves as both primary and surfaceTint, and inversePrimary equals the dark scheme's
 * primary. The surfaceContainer tiers darken step by step, from FFFDF8 at Lowest to E7DDCF at
 * Highest.
 */
private val LightColors = lightColorScheme(
    primary = Bark,
    onPrimary = Color(0xFFFFF9F0),
    primaryContainer = Color(0xFFE8DCC8),
    onPrimaryContainer = Color(0xFF2A2118),
    inversePrimary = Color(0xFFD9CBB8),
    secondary = Moss,
    onSecondary = Color.White,
    secondaryContainer = MossLight,
    onSecondaryContainer = Color(0xFF1A2115),
    tertiary = Clay,
    onTertiary = Color.White,
    tertiaryContainer = ClayLight,
    onTertiaryContainer = Color(0xFF3B0F04),
    background = Oat,
    onBackground = Ink,
    surface = Parchment,
    onSurface = Ink,
    surfaceVariant = Color(0xFFEDE4D6),
    onSurfaceVariant = BarkSoft,
    inverseSurface = Color(0xFF342F27),
    inverseOnSurface = Color(0xFFF6EEE3),
    error = Color(0xFF9C3B2E),
    onError = Color.White,
    errorContainer = Color(0xFFFFDAD3),
    onErrorContainer = Color(0xFF3D0701),
    outline = Color(0xFF8A7D6D),
    outlineVariant = OutlineWarm,
    surfaceContainerLowest = Color(0xFFFFFDF8),
    surfaceContainerLow = Color(0xFFFBF6ED),
    surfaceContainer = Color(0xFFF4EDE1),
    surfaceContainerHigh = Color(0xFFEDE4D7),
    surfaceContainerHighest = Color(0xFFE7DDCF),
    surfaceTint = Bark
)

/**
 * Mirrors the light roles in reverse: Bark returns as inversePrimary, primary and surfaceTint
 * share D9CBB8, and the container tiers lighten from 100E0A at Lowest to 332E25 at Highest.
 */
private val DarkColors = darkColorScheme(
    primary = Color(0xFFD9CBB8),
    onPrimary = Color(0xFF3A2F23),
    primaryContainer = Color(0xFF4C4134),
    onPrimaryContainer = Color(0xFFF4E7D4),
    inversePrimary = Bark,
    secondary = Color(0xFFB9C9A7),
    onSecondary = Color(0xFF25301C),
    secondaryContainer = Color(0xFF3B4730),
    onSecondaryContainer = Color(0xFFD5E5C2),
    tertiary = Color(0xFFE9A790),
    onTertiary = Color(0xFF552013),
    tertiaryContainer = Color(0xFF753628),
    onTertiaryContainer = Color(0xFFFFDBD1),
    background = Night,
    onBackground = Color(0xFFEDE5D8),
    surface = NightSurface,
    onSurface = Color(0xFFEDE5D8),
    surfaceVariant = NightVariant,
    onSurfaceVariant = Color(0xFFD3C7B7),
    inverseSurface = Color(0xFFEDE5D8),
    inverseOnSurface = Color(0xFF342F27),
    error = Color(0xFFFFB4A6),
    onError = Color(0xFF5F160C),
    errorContainer = Color(0xFF7E2A1D),
    onErrorContainer = Color(0xFFFFDAD3),
    outline = Color(0xFF9E9182),
    outlineVariant = NightLine,
    surfaceContainerLowest = Color(0xFF100E0A),
    surfaceContainerLow = Color(0xFF1B1812),
    surfaceContainer = Color(0xFF211E17),
    surfaceContainerHigh = Color(0xFF2A261E),
    surfaceContainerHighest = Color(0xFF332E25),
    surfaceTint = Color(0xFFD9CBB8)
)

/**
 * Corner radii grow with each size slot, from 8 dp at extraSmall to 34 dp at extraLarge, so
 * editing one slot changes every component that uses that slot.
 */
val SweaterShapes = Shapes(
    extraSmall = RoundedCornerShape(8.dp),
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(18.dp),
    large = RoundedCornerShape(26.dp),
    extraLarge = RoundedCornerShape(34.dp)
)

/**
 * When darkTheme is omitted, the theme follows the system setting. Passing a value forces one
 * scheme; for example, false keeps LightColors even in system dark mode.
 */
@Composable
fun ZenroRelTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Only colorScheme depends on darkTheme; shapes and typography stay the same in both modes.
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        shapes = SweaterShapes,
        typography = sweaterTypography,
        content = content
    )
}

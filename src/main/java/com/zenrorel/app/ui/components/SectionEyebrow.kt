/*
 * Renders one line of label-sized text with extra letter spacing, tinted the theme's secondary
 * colour unless the caller passes another.
 */
package com.zenrorel.app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** A small caption above a section or a value. */
@Composable
fun SectionEyebrow(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.secondary,
) {
    // maxLines = 1 keeps a long caption from wrapping.
    Text(
        text = text,
        modifier = modifier,
        style = MaterialTheme.typography.labelMedium,
        color = color,
        letterSpacing = 1.2.sp,
        maxLines = 1,
    )
}

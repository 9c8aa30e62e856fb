/*
 * Draws a short label inside a circle-shaped Surface, which gives a capsule for text wider than it
 * is tall; DetailRoute uses it for a sweater's colour and material.
 */
package com.zenrorel.app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A small rounded label; the text takes the content colour that matches containerColor. */
@Composable
fun SweaterPill(
    text: String,
    containerColor: Color = MaterialTheme.colorScheme.secondaryContainer,
) {
    // DetailRoute passes the background colour for the material pill instead of the default
    // secondaryContainer.
    Surface(shape = CircleShape, color = containerColor) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelMedium,
            maxLines = 1,
        )
    }
}

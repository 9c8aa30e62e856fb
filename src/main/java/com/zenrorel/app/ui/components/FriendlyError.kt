/*
 * Renders an error notice as one horizontally centred column; the caller decides where it sits
 * vertically, and DetailRoute and FormRoute both wrap it in a full-size Column with centred
 * arrangement so it lands mid-screen.
 */
package com.zenrorel.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** A title, the message the user can act on, and a retry button. */
@Composable
fun FriendlyError(
    title: String,
    message: String,
    onRetry: () -> Unit,
) {
    // Full width plus centred alignment keeps the three children centred however wide the screen
    // is, with 10 dp between them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 28.dp, vertical = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
        )
        Text(
            text = message,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        // The button only forwards to onRetry; any reload or state reset is up to the caller, such
        // as a view model's load.
        Button(onClick = onRetry) { Text("Try again") }
    }
}

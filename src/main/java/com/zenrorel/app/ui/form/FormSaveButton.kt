/*
 * Draws a full-width save button that asks the view model to save and passes the resulting id to
 * the caller's finish callback, disabling itself while the form state reports a save in progress.
 */
package com.zenrorel.app.ui.form

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun FormSaveButton(
    viewModel: FormViewModel,
    onFinished: (Long) -> Unit,
    state: State<FormUiState>
) {
    // The click lambda is remembered per view model and callback, so recompositions reuse one
    // instance unless either changes.
    Button(
        onClick = remember(viewModel, onFinished) {
            { viewModel.save { id -> onFinished(id) } }
        },
        enabled = !state.value.isSaving,
        modifier = Modifier
            .fillMaxWidth()
            .imePadding()
            .navigationBarsPadding()
            .padding(horizontal = 20.dp, vertical = 12.dp)
            .height(52.dp),
        shape = RoundedCornerShape(16.dp)
    ) {
        FormSaveButtonLabel(state)
    }
}

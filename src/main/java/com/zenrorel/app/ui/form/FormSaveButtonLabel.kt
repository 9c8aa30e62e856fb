/*
 * Picks the save button's text from the form state: saving wins over editing, and a new sweater
 * gets the default label.
 */
package com.zenrorel.app.ui.form

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun FormSaveButtonLabel(state: State<FormUiState>) {
    val current = state.value
    Text(
        when {
            current.isSaving -> "Saving…"
            current.isEditing -> "Save changes"
            else -> "Save sweater"
        },
    )
}

package com.zenrorel.app.ui.form

import java.time.LocalDate

/** Form screen state: the loading, error and field values that the screen renders. */
data class FormUiState(
    val isEditing: Boolean = false,
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val loadError: String? = null,
    val submitError: String? = null,
    val name: String = "",
    val brand: String = "",
    val color: String = "Oatmeal",
    val colorHex: String = "#D9CBB8",
    val size: String = "",
    val material: String = "",
    val purchasedOn: LocalDate = LocalDate.now(),
    val careInstructions: String = "",
    val notes: String = "",
    val fieldErrors: Map<String, String> = emptyMap()
)

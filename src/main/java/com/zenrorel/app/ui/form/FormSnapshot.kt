package com.zenrorel.app.ui.form

import java.time.LocalDate

/**
 * Snapshot of only the saved fields of [FormUiState]; transient state such as [FormUiState.isSaving]
 * is left out.
 */
internal data class FormSnapshot(
    val name: String = "",
    val brand: String = "",
    val color: String = "Oatmeal",
    val colorHex: String = "#D9CBB8",
    val size: String = "",
    val material: String = "",
    val purchasedOn: LocalDate = LocalDate.now(),
    val careInstructions: String = "",
    val notes: String = ""
) {
    companion object {
        /**
         * Arguments are positional, so they must follow the constructor order; a swapped pair of
         * String fields would still compile. Flags and errors are dropped.
         */
        fun from(state: FormUiState): FormSnapshot = FormSnapshot(
            state.name, state.brand, state.color, state.colorHex,
            state.size, state.material, state.purchasedOn,
            state.careInstructions, state.notes
        )
    }
}

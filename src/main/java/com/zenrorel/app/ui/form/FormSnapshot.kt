package com.zenrorel.app.ui.form

import java.time.LocalDate

/**
 * [FormUiState]의 영속 필드만 추린 스냅샷 — [FormUiState.isSaving] 같은 일시적 상태는 제외.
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

package com.zenrorel.app.ui.form

import java.time.LocalDate

/** UI 상태 — 화면 렌더링에 필요한 로딩 · 에러 · 값 정보 */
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

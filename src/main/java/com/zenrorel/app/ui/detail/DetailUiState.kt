package com.zenrorel.app.ui.detail

import com.zenrorel.app.data.Sweater

/** UI 상세 상태 — 상태 플래그 */
data class DetailUiState(
    val sweater: Sweater? = null,
    val isLoading: Boolean = true,
    val error: String? = null,
    val isLoggingWash: Boolean = false,
    val isDeletingSweater: Boolean = false
)

package com.zenrorel.app.ui.detail

import com.zenrorel.app.data.Sweater

/** Detail screen state: the sweater, plus loading, error and in-progress flags. */
data class DetailUiState(
    val sweater: Sweater? = null,
    val isLoading: Boolean = true,
    val error: String? = null,
    val isLoggingWash: Boolean = false,
    val isDeletingSweater: Boolean = false
)

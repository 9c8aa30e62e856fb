/*
 * Holds what the wardrobe screen shows. It starts in the loading state, with no sweaters, no stats
 * and no error.
 */
package com.zenrorel.app.ui.wardrobe

import com.zenrorel.app.data.Sweater
import com.zenrorel.app.data.WardrobeStats

data class WardrobeUiState(
    val sweaters: List<Sweater> = emptyList(),
    val stats: WardrobeStats? = null,
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: String? = null,
)

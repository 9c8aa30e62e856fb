package com.zenrorel.app.ui.wardrobe

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorel.app.data.WardrobeRepository
import com.zenrorel.app.util.toUserMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Loads the sweaters and the wardrobe's stats together. */
class WardrobeViewModel(
    private val repository: WardrobeRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(WardrobeUiState())
    val uiState: StateFlow<WardrobeUiState> = _uiState.asStateFlow()
    private var loading = false

    fun refresh() {
        // Skips a call while a load is running; the flag is cleared in finally so a retry works.
        if (loading) return

        loading = true
        viewModelScope.launch {
            // Stats arrive with every successful load, so without them nothing has loaded yet and
            // the spinner shows; otherwise the list stays on screen while it reloads.
            _uiState.update { it.copy(isLoading = it.stats == null, isRefreshing = it.stats != null, error = null) }
            try {
                val sweaters = repository.getSweaters()
                val stats = repository.getStats()
                _uiState.update {
                    it.copy(sweaters = sweaters, stats = stats, isLoading = false, isRefreshing = false, error = null)
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                _uiState.update { it.copy(isLoading = false, isRefreshing = false, error = error.toUserMessage()) }
            } finally {
                loading = false
            }
        }
    }
}

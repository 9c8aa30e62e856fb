/*
 * Holds one sweater's detail-screen state in a single StateFlow and runs every repository call in
 * viewModelScope. load fetches the sweater. logWash and deleteWash first wait for the repository
 * call, then patch the cached sweater, report through onResult, and finally call refreshQuietly to
 * refetch and overwrite that patch. deleteSweater only toggles its busy flag and reports the
 * outcome. The private loading field and the isLoggingWash and isDeletingSweater flags make repeat
 * calls return early while one is running.
 */
package com.zenrorel.app.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorel.app.data.WardrobeRepository
import com.zenrorel.app.data.WashDraft
import com.zenrorel.app.data.WashLog
import com.zenrorel.app.data.WashMethod
import com.zenrorel.app.util.toUserMessage
import java.time.LocalDate
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DetailViewModel(
    private val repository: WardrobeRepository,
    val sweaterId: Long,
) : ViewModel() {
    private val _uiState = MutableStateFlow(DetailUiState())
    val uiState: StateFlow<DetailUiState> = _uiState.asStateFlow()
    /**
     * Set before launching and cleared in finally, so a failed or cancelled fetch does not block
     * the next load call.
     */
    private var loading = false

    fun load() {
        if (loading) return

        loading = true
        viewModelScope.launch {
            // The spinner shows only while no sweater is cached; a reload keeps the current
            // sweater visible and just clears the old error.
            _uiState.update { it.copy(isLoading = it.sweater == null, error = null) }
            try {
                val sweater = repository.getSweater(sweaterId)
                _uiState.update { it.copy(sweater = sweater, isLoading = false, error = null) }
            } catch (error: CancellationException) {
                // Rethrowing cancellation stops a cleared scope from being shown to the user as an
                // error message.
                throw error
            } catch (error: Exception) {
                _uiState.update { it.copy(isLoading = false, error = error.toUserMessage()) }
            } finally {
                loading = false
            }
        }
    }

    fun logWash(
        washedOn: LocalDate,
        method: WashMethod,
        notes: String,
        onResult: (Result<Unit>) -> Unit,
    ) {
        // Drops the call while an earlier wash is still being saved.
        if (_uiState.value.isLoggingWash) return

        viewModelScope.launch {
            _uiState.update { it.copy(isLoggingWash = true) }
            try {
                val log = repository.logWash(
                    sweaterId = sweaterId,
                    draft = WashDraft(
                        washedOn = washedOn.toString(),
                        method = method.value,
                        notes = notes.trim(),
                    ),
                )
                // With no sweater cached yet, only the busy flag and error are reset; the new log
                // is not kept locally and appears after the refresh.
                _uiState.update { state ->
                    val current = state.sweater ?: return@update state.copy(
                        error = null,
                        isLoggingWash = false,
                    )
                    // Orders newest date first, with ties broken by higher id: two logs on the
                    // same day with ids 7 and 9 list 9 first.
                    val washes = (current.washes + log)
                        .sortedWith(compareByDescending<WashLog> { it.washedOn }.thenByDescending { it.id })
                    state.copy(
                        sweater = current.copy(
                            washCount = current.washCount + 1,
                            lastWashedOn = washes.maxOfOrNull { it.washedOn } ?: current.lastWashedOn,
                            washes = washes,
                        ),
                        error = null,
                        isLoggingWash = false,
                    )
                }
                // The callback runs before the refetch, so the caller sees success as soon as the
                // local patch is applied.
                onResult(Result.success(Unit))
                refreshQuietly()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                _uiState.update { it.copy(isLoggingWash = false) }
                onResult(Result.failure(error))
            }
        }
    }

    fun deleteWash(washId: Long, onResult: (Result<Unit>) -> Unit) {
        viewModelScope.launch {
            try {
                repository.deleteWash(washId)
                _uiState.update { state ->
                    val current = state.sweater ?: return@update state
                    // Count and last date are rebuilt from the remaining list: removing one of
                    // three logs gives washCount 2, and removing the last one makes lastWashedOn
                    // null.
                    val washes = current.washes.filterNot { it.id == washId }
                    state.copy(
                        sweater = current.copy(
                            washCount = washes.size,
                            lastWashedOn = washes.maxOfOrNull { it.washedOn },
                            washes = washes,
                        ),
                    )
                }
                onResult(Result.success(Unit))
                refreshQuietly()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                onResult(Result.failure(error))
            }
        }
    }

    /**
     * A failure is silently ignored, so the locally patched sweater stays on screen; a success
     * replaces the whole sweater and clears loading and error.
     */
    private fun refreshQuietly() {
        viewModelScope.launch {
            runCatching { repository.getSweater(sweaterId) }
                .onSuccess { sweater ->
                    _uiState.update { it.copy(sweater = sweater, isLoading = false, error = null) }
                }
        }
    }

    fun deleteSweater(onResult: (Result<Unit>) -> Unit) {
        if (_uiState.value.isDeletingSweater) return

        viewModelScope.launch {
            _uiState.update { it.copy(isDeletingSweater = true) }
            try {
                repository.deleteSweater(sweaterId)
                // The cached sweater is left as it is; what happens after a successful delete is
                // up to the onResult caller.
                _uiState.update { it.copy(isDeletingSweater = false) }
                onResult(Result.success(Unit))
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                _uiState.update { it.copy(isDeletingSweater = false) }
                onResult(Result.failure(error))
            }
        }
    }
}

/*
 * Holds the add/edit sweater form in one StateFlow that every setter replaces through an immutable
 * copy. In the edit flow, load fills the state from the repository and then records a baseline
 * snapshot, which hasUnsavedChanges compares against. save checks the form locally first, then
 * builds a trimmed SweaterDraft and sends it to create or update. Server validation failures
 * become either a field error or a form-level submitError. A failure during load only sets
 * loadError, so the screen can call load again to retry.
 */
package com.zenrorel.app.ui.form

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorel.app.data.SweaterColor
import com.zenrorel.app.data.SweaterDraft
import com.zenrorel.app.data.WardrobeRepository
import com.zenrorel.app.data.WardrobeValidationException
import com.zenrorel.app.data.SweaterPalette
import com.zenrorel.app.util.toUserMessage
import java.time.LocalDate
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Owns create/edit form state. [sweaterId] == null is the Add flow: it's usable immediately, with no
 * skeleton load. Edit flow loads the existing sweater first, then keeps a baseline snapshot so the
 * screen can ask "discard changes?" before backing out — new sweaters count as unsaved from the
 * moment anything is non-default, existing ones only once a value actually differs from the load.
 */
class FormViewModel(
    private val repository: WardrobeRepository,
    private val sweaterId: Long?,
) : ViewModel() {
    private val _uiState = MutableStateFlow(
        FormUiState(
            isEditing = sweaterId != null,
        ),
    )
    val uiState: StateFlow<FormUiState> = _uiState.asStateFlow()

    /**
     * Stays null in the edit flow until a load succeeds, so the form reports no unsaved changes
     * while loading or after a failed load.
     */
    private var baseline: FormSnapshot? = if (sweaterId == null) FormSnapshot() else null

    init {
        if (sweaterId != null) load()
    }

    fun load() {
        val id = sweaterId ?: return
        // Ignores the call while a load is already in flight. After a failure, isLoading is false
        // again, so calling this again retries.
        if (_uiState.value.isLoading) return
        viewModelScope.launch {
            // Clears any earlier loadError so a retry does not keep showing the old message.
            _uiState.update { it.copy(isLoading = true, loadError = null) }
            try {
                val sweater = repository.getSweater(id)
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        loadError = null,
                        name = sweater.name,
                        brand = sweater.brand,
                        color = sweater.color.ifBlank {
                            // A blank stored name is recovered from the palette by matching hex
                            // without regard to case, so "#d9cbb8" matches "#D9CBB8". If no swatch
                            // matches, the name becomes an empty string.
                            SweaterPalette.firstOrNull { swatch -> swatch.hex.equals(sweater.colorHex, ignoreCase = true) }?.name.orEmpty()
                        },
                        colorHex = sweater.colorHex.ifBlank { "#D9CBB8" },
                        size = sweater.size,
                        material = sweater.material,
                        purchasedOn = sweater.purchasedDate ?: LocalDate.now(),
                        careInstructions = sweater.careInstructions,
                        notes = sweater.notes,
                    )
                }
                // The snapshot is taken after the update, so the filled-in fallback values are
                // part of the reference that later edits are compared with.
                baseline = FormSnapshot.from(_uiState.value)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cancelled load is not shown to the user as a
                // load error.
                throw e
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, loadError = e.toUserMessage()) }
            }
        }
    }

    fun setName(value: String) = _uiState.update {
        // Removes only this field's error key and leaves every other error in place.
        it.copy(name = value, fieldErrors = it.fieldErrors - "name")
    }

    fun setBrand(value: String) = _uiState.update { it.copy(brand = value) }

    fun setColorName(value: String) = _uiState.update {
        it.copy(color = value, fieldErrors = it.fieldErrors - "color")
    }

    fun setSize(value: String) = _uiState.update { it.copy(size = value) }

    fun setMaterial(value: String) = _uiState.update { it.copy(material = value) }

    fun setCareInstructions(value: String) = _uiState.update { it.copy(careInstructions = value) }

    fun setNotes(value: String) = _uiState.update { it.copy(notes = value) }

    fun setPurchasedOn(value: LocalDate) = _uiState.update {
        it.copy(purchasedOn = value, fieldErrors = it.fieldErrors - "purchased_on")
    }

    fun selectColor(color: SweaterColor) = _uiState.update {
        // Sets both name and hex. setColorName changes only the name and keeps the previous hex.
        it.copy(color = color.name, colorHex = color.hex)
    }

    /** True once the form differs from its baseline; false while there is no baseline yet. */
    fun hasUnsavedChanges(): Boolean = baseline?.let { it != FormSnapshot.from(_uiState.value) } ?: false

    fun save(onSaved: (Long) -> Unit) {
        val current = _uiState.value
        // Blocks a second create or update while one is running, and blocks saving before the
        // loaded values have arrived.
        if (current.isSaving || current.isLoading) return

        // Only the name and the purchase date are checked here. For example, a blank name together
        // with a date of tomorrow produces both keys.
        val errors = buildMap {
            if (current.name.isBlank()) put("name", "Give this sweater a name.")
            if (current.purchasedOn.isAfter(LocalDate.now())) put("purchased_on", "The purchase date can't be in the future.")
        }
        if (errors.isNotEmpty()) {
            // Replaces the whole error map, so errors from an earlier attempt that have since been
            // fixed disappear.
            _uiState.update { it.copy(submitError = null, fieldErrors = errors) }
            return
        }

        val draft = SweaterDraft(
            name = current.name.trim(),
            brand = current.brand.trim(),
            color = current.color.trim(),
            colorHex = current.colorHex,
            size = current.size.trim(),
            material = current.material.trim(),
            purchasedOn = current.purchasedOn.toString(),
            careInstructions = current.careInstructions.trim(),
            notes = current.notes.trim(),
        )

        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, submitError = null) }
            try {
                // sweaterId is a val, so the null check smart-casts it for the update call.
                val saved = if (sweaterId == null) repository.createSweater(draft) else repository.updateSweater(sweaterId, draft)
                _uiState.update { it.copy(isSaving = false) }
                onSaved(saved.id)
            } catch (e: CancellationException) {
                throw e
            } catch (e: WardrobeValidationException) {
                val message = e.message ?: "That didn't look right."
                val field = e.field
                _uiState.update {
                    it.copy(
                        isSaving = false,
                        fieldErrors = if (field == "name" || field == "purchased_on") mapOf(field to message) else emptyMap(),
                        submitError = if (field == "name" || field == "purchased_on") null else message,
                    )
                }
            } catch (e: Exception) {
                // Any other failure keeps the entered values and only reports a message, so the
                // user can save again.
                _uiState.update { it.copy(isSaving = false, submitError = e.toUserMessage()) }
            }
        }
    }
}

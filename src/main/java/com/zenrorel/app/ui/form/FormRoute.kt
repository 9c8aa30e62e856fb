/*
 * Shows the add or edit form for a sweater, driven by a FormViewModel built for sweaterId. Each
 * field writes through a view-model setter and is redrawn from the collected uiState, so this
 * composable holds only dialog flags. Loading and load errors replace the fields and hide the
 * bottom bar; otherwise the bar carries any submit error and FormSaveButton, which receives
 * onSaved. Leaving goes through requestBack, which asks first when the view model reports unsaved
 * changes.
 */
package com.zenrorel.app.ui.form

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenrorel.app.ZenroRelApplication
import com.zenrorel.app.data.SweaterPalette
import com.zenrorel.app.ui.components.FriendlyError
import com.zenrorel.app.ui.components.FullScreenLoading
import com.zenrorel.app.ui.components.PickDateDialog
import com.zenrorel.app.ui.components.SweaterSwatch
import com.zenrorel.app.ui.formViewModelFactory
import com.zenrorel.app.util.toFullDate

/**
 * sweaterId is null from the add route and the sweater's id from the edit route; onSaved receives
 * a Long id, which the add route uses to open the new sweater.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FormRoute(
    sweaterId: Long?,
    onBack: () -> Unit,
    onSaved: (Long) -> Unit,
) {
    val app = LocalContext.current.applicationContext as ZenroRelApplication
    val viewModel: FormViewModel = viewModel(factory = formViewModelFactory(app.container.repository, sweaterId))
    // Kept as State because FormSaveButton reads it lazily.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    // s is the snapshot read everywhere else in this composition.
    val s = state.value
    val colors = MaterialTheme.colorScheme
    // Both dialog flags survive recreation; field values come from the view model instead.
    var confirmDiscard by rememberSaveable { mutableStateOf(false) }
    var pickingDate by rememberSaveable { mutableStateOf(false) }
    // System back and the top-bar arrow share this, so both ask before dropping edits.
    val requestBack: () -> Unit = { if (viewModel.hasUnsavedChanges()) confirmDiscard = true else onBack() }
    // With no enabled flag, this handler takes every system back while the form is on screen,
    // including during loading or a load error.
    BackHandler(onBack = requestBack)
    // Fields and the save bar appear only once loading has finished without error, so the save
    // button isn't offered before an existing sweater has loaded.
    val showFields = !s.isLoading && s.loadError == null

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (s.isEditing) "Edit sweater" else "Add sweater") },
                navigationIcon = {
                    IconButton(onClick = requestBack) {
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
        bottomBar = {
            if (showFields) {
                Column {
                    // A submit error sits above the save button, apart from the per-field errors
                    // shown under each field.
                    s.submitError?.let {
                        Text(
                            text = it,
                            style = MaterialTheme.typography.bodyMedium,
                            color = colors.error,
                            modifier = Modifier.padding(horizontal = 20.dp).padding(top = 8.dp),
                        )
                    }
                    FormSaveButton(viewModel, onSaved, state)
                }
            }
        },
    ) { padding ->
        when {
            // If isLoading and loadError are both set, the spinner wins.
            s.isLoading -> Box(Modifier.padding(padding)) { FullScreenLoading() }
            s.loadError != null -> Column(
                modifier = Modifier.fillMaxSize().padding(padding),
                verticalArrangement = Arrangement.Center,
            ) {
                // The retry callback is created once per view model through remember, so
                // recomposition reuses the same instance.
                FriendlyError(
                    title = "Couldn't open this sweater",
                    message = s.loadError,
                    onRetry = remember(viewModel) { FormRouteLoadRef(viewModel) },
                )
            }
            else -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // fieldErrors is looked up by sweaters-table column names; only name, color and
                // purchased_on show an error here.
                FormField("Name", s.name, viewModel::setName, s.fieldErrors["name"])
                FormField("Brand", s.brand, viewModel::setBrand)
                FormField("Colour name", s.color, viewModel::setColorName, s.fieldErrors["color"])
                Row(
                    modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    val shape = RoundedCornerShape(14.dp)
                    // The chosen swatch is matched ignoring case, so a stored hex differing only
                    // in letter case still shows as selected. Border comes before clip so the
                    // stroke isn't clipped, and clickable after clip so the ripple follows the
                    // rounded shape.
                    SweaterPalette.forEach { swatch ->
                        val chosen = s.colorHex.equals(swatch.hex, ignoreCase = true)
                        SweaterSwatch(
                            colorHex = swatch.hex,
                            modifier = Modifier
                                .size(44.dp)
                                .border(if (chosen) 3.dp else 1.dp, if (chosen) colors.primary else colors.outlineVariant, shape)
                                .clip(shape)
                                .clickable { viewModel.selectColor(swatch) }
                                .semantics {
                                    // The swatch has no text, so its name and selected state are
                                    // given to accessibility services here.
                                    contentDescription = swatch.name
                                    selected = chosen
                                },
                        )
                    }
                }
                FormField("Size", s.size, viewModel::setSize)
                FormField("Material", s.material, viewModel::setMaterial)
                // Read-only with a no-op change handler; the date changes only through the
                // calendar icon's picker, and the text is the purchasedOn LocalDate formatted by
                // toFullDate.
                FormField("Purchase date", s.purchasedOn.toFullDate(), {}, s.fieldErrors["purchased_on"], readOnly = true) {
                    IconButton(onClick = { pickingDate = true }) {
                        Icon(Icons.Outlined.CalendarMonth, contentDescription = "Pick purchase date")
                    }
                }
                // Care instructions and notes wrap over several lines and start three lines tall.
                FormField("Care instructions", s.careInstructions, viewModel::setCareInstructions, singleLine = false)
                FormField("Notes", s.notes, viewModel::setNotes, singleLine = false)
            }
        }
    }

    if (pickingDate) {
        // The picker opens on the current purchase date, sends OK's day to setPurchasedOn and then
        // runs the trailing lambda, which closes it.
        PickDateDialog(s.purchasedOn, viewModel::setPurchasedOn) { pickingDate = false }
    }

    // Discard closes the dialog and calls onBack directly, skipping the unsaved-changes check that
    // led here; Keep editing only closes it.
    if (confirmDiscard) {
        AlertDialog(
            onDismissRequest = { confirmDiscard = false },
            title = { Text("Discard changes?") },
            text = { Text("Your edits to this sweater haven't been saved.") },
            confirmButton = {
                TextButton(onClick = {
                    confirmDiscard = false
                    onBack()
                }) { Text("Discard") }
            },
            dismissButton = { TextButton(onClick = { confirmDiscard = false }) { Text("Keep editing") } },
        )
    }
}

/**
 * Wraps OutlinedTextField in the form's shared look; a non-null error both marks the field as in
 * error and shows its text beneath it.
 */
@Composable
private fun FormField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    error: String? = null,
    singleLine: Boolean = true,
    readOnly: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // minLines follows singleLine: single-line fields use 1, and multi-line ones start at 3 lines
    // and grow with their content.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        readOnly = readOnly,
        label = { Text(label) },
        trailingIcon = trailingIcon,
        isError = error != null,
        supportingText = if (error != null) { { Text(error) } } else null,
        singleLine = singleLine,
        minLines = if (singleLine) 1 else 3,
        shape = RoundedCornerShape(14.dp),
        modifier = Modifier.fillMaxWidth(),
    )
}

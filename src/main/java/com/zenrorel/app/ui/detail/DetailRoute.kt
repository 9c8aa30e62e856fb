/*
 * Shows one sweater with its wash history and lets the user edit it, retire it, and log or delete
 * washes. DetailRoute gets a DetailViewModel for the id, collects its uiState and reloads on each
 * resume; SweaterDetail draws the loaded sweater as a lazy list, and LogWashDialog gathers a new
 * wash. Each write is a view-model call with a Result callback: failed wash deletes and retires
 * become snackbars, while a failed wash log shows its message inside the still-open dialog.
 */
package com.zenrorel.app.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenrorel.app.ZenroRelApplication
import com.zenrorel.app.data.Sweater
import com.zenrorel.app.data.WashLog
import com.zenrorel.app.data.WashMethod
import com.zenrorel.app.ui.components.FriendlyError
import com.zenrorel.app.ui.components.FullScreenLoading
import com.zenrorel.app.ui.components.PickDateDialog
import com.zenrorel.app.ui.components.SectionEyebrow
import com.zenrorel.app.ui.components.SweaterPill
import com.zenrorel.app.ui.components.SweaterSwatch
import com.zenrorel.app.ui.detailViewModelFactory
import com.zenrorel.app.util.purchaseLabel
import com.zenrorel.app.util.toFullDate
import com.zenrorel.app.util.toLocalDateOrNull
import com.zenrorel.app.util.toUserMessage
import com.zenrorel.app.util.washStatus
import java.time.LocalDate
import kotlinx.coroutines.launch

/**
 * sweaterId selects the sweater; onEdit receives that same id, and onRetired runs only after the
 * view model reports a successful retire.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DetailRoute(
    sweaterId: Long,
    onBack: () -> Unit,
    onEdit: (Long) -> Unit,
    onRetired: () -> Unit,
) {
    val app = LocalContext.current.applicationContext as ZenroRelApplication
    // viewModel() keeps one instance per navigation entry, so the factory with this sweaterId runs
    // only when the entry has none yet; recompositions and configuration changes reuse it.
    val viewModel: DetailViewModel = viewModel(factory = detailViewModelFactory(app.container.repository, sweaterId))
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Every resume reloads, so returning from the edit form shows the saved changes.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.load() }

    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Snackbars are launched in a coroutine because showSnackbar suspends until dismissed; the
    // scope belongs to this composition, so a pending snackbar is cancelled when the screen
    // leaves.
    val showError: (Throwable) -> Unit = { scope.launch { snackbarHostState.showSnackbar(it.toUserMessage()) } }
    // Both dialog flags are saveable, so an open retire or log-wash dialog comes back after
    // rotation or process recreation.
    var confirmRetire by rememberSaveable { mutableStateOf(false) }
    var logWashOpen by rememberSaveable { mutableStateOf(false) }
    val sweater = state.sweater

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            TopAppBar(
                title = { Text(sweater?.name.orEmpty(), maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    if (sweater != null) {
                        // Edit and Retire appear only once a sweater has loaded; Edit passes the
                        // route's sweaterId rather than reading it from the loaded sweater.
                        IconButton(onClick = { onEdit(sweaterId) }) {
                            Icon(Icons.Outlined.Edit, contentDescription = "Edit")
                        }
                        IconButton(onClick = { confirmRetire = true }) {
                            Icon(Icons.Outlined.Delete, contentDescription = "Retire")
                        }
                    }
                },
            )
        },
        floatingActionButton = {
            if (sweater != null) {
                // The button likewise needs a loaded sweater; it only opens LogWashDialog, and
                // nothing is written until the dialog's Save.
                ExtendedFloatingActionButton(onClick = { logWashOpen = true }, shape = RoundedCornerShape(18.dp)) {
                    Text("Log wash")
                }
            }
        },
    ) { padding ->
        val modifier = Modifier.fillMaxSize().padding(padding)
        // A non-null sweater is drawn even when isLoading is true or error is set, so the spinner
        // and the error page appear only while state holds no sweater.
        when {
            sweater == null && state.isLoading -> Box(modifier) { FullScreenLoading() }
            sweater == null && state.error != null -> Column(modifier, verticalArrangement = Arrangement.Center) {
                FriendlyError(title = "Couldn't open this sweater", message = state.error.orEmpty(), onRetry = viewModel::load)
            }
            // Wash deletion reports only failures here; a successful delete can change the list
            // only through the view model's state.
            sweater != null -> SweaterDetail(
                sweater = sweater,
                modifier = modifier,
                onDeleteWash = { id -> viewModel.deleteWash(id) { it.onFailure(showError) } },
            )
        }
    }

    // The dialog stays up while the retire runs, and its Retire button is disabled while
    // state.isDeletingSweater is true.
    if (confirmRetire) {
        AlertDialog(
            onDismissRequest = { confirmRetire = false },
            title = { Text("Retire this sweater?") },
            text = { Text("It and its wash history will be removed from your wardrobe.") },
            confirmButton = {
                TextButton(
                    enabled = !state.isDeletingSweater,
                    onClick = {
                        viewModel.deleteSweater { result ->
                            confirmRetire = false
                            // The dialog is closed before the outcome is handled, so a failure's
                            // snackbar shows over the detail screen, and success calls onRetired,
                            // which pops back to the wardrobe.
                            result.onSuccess { onRetired() }.onFailure(showError)
                        }
                    },
                ) { Text("Retire") }
            },
            dismissButton = { TextButton(onClick = { confirmRetire = false }) { Text("Cancel") } },
        )
    }

    // LogWashDialog leaves the composition when closed, so its fields start fresh on each opening.
    if (logWashOpen) {
        // Save is disabled while state.isLoggingWash is true. Success closes the dialog; a failure
        // goes to the onFailure the dialog passed in, which shows the message under its fields and
        // leaves the date, method and notes as entered.
        LogWashDialog(
            saving = state.isLoggingWash,
            onDismiss = { logWashOpen = false },
            onSave = { date, method, notes, onFailure ->
                viewModel.logWash(date, method, notes) { result ->
                    result.onSuccess { logWashOpen = false }.onFailure(onFailure)
                }
            },
        )
    }
}

/**
 * Builds the list as one header item, up to two text sections, a Wash history caption, and then
 * either a placeholder or one row per wash.
 */
@Composable
private fun SweaterDetail(
    sweater: Sweater,
    modifier: Modifier,
    onDeleteWash: (Long) -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    val type = MaterialTheme.typography
    // The bottom padding lets the last wash scroll clear of the floating action button.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(start = 18.dp, top = 8.dp, end = 18.dp, bottom = 104.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                SweaterSwatch(
                    colorHex = sweater.colorHex,
                    modifier = Modifier.fillMaxWidth().height(140.dp),
                    initial = sweater.name,
                    showInitial = true,
                )
                Text(sweater.name, style = type.headlineMedium, color = colors.onBackground)
                // Blank parts are dropped before joining, so brand X with size M reads "X · Size
                // M", size M alone reads "Size M", and with both blank the line is skipped.
                val subtitle = listOfNotNull(
                    sweater.brand.takeIf { it.isNotBlank() },
                    sweater.size.takeIf { it.isNotBlank() }?.let { "Size $it" },
                ).joinToString(" · ")
                if (subtitle.isNotBlank()) {
                    Text(subtitle, style = type.bodyMedium, color = colors.onSurfaceVariant)
                }
                // The pill row is emitted only when at least one pill has text; the material pill
                // sits on the background colour instead of the default container.
                if (sweater.color.isNotBlank() || sweater.material.isNotBlank()) {
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        if (sweater.color.isNotBlank()) SweaterPill(sweater.color)
                        if (sweater.material.isNotBlank()) {
                            SweaterPill(sweater.material, containerColor = colors.background)
                        }
                    }
                }
                Text(purchaseLabel(sweater.purchasedDate), style = type.bodySmall, color = colors.outline)
                // A null lastWashedDate gets the tertiary colour and any other value
                // onSurfaceVariant; washStatus receives the same value for the text.
                val washColor = if (sweater.lastWashedDate == null) colors.tertiary else colors.onSurfaceVariant
                Text(washStatus(sweater.lastWashedDate), style = type.bodyMedium, color = washColor)
                // Singular only for exactly one: 0 gives "0 washes", 1 gives "1 wash", 3 gives "3
                // washes".
                val count = if (sweater.washCount == 1) "1 wash" else "${sweater.washCount} washes"
                Text(count, style = type.labelMedium, color = colors.outline)
            }
        }
        // Each non-blank body becomes its own item, care instructions before notes; a blank one
        // adds nothing, not even its caption.
        listOf("Care instructions" to sweater.careInstructions, "Notes" to sweater.notes).forEach { (title, body) ->
            if (body.isNotBlank()) item {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    SectionEyebrow(title)
                    Text(body, style = type.bodyMedium, color = colors.onBackground)
                }
            }
        }
        item { SectionEyebrow("Wash history", Modifier.padding(top = 8.dp)) }
        if (sweater.washes.isEmpty()) {
            item { Text("No washes logged yet.", style = type.bodyMedium, color = colors.onSurfaceVariant) }
        } else {
            // Keying by wash id lets the list keep each row's identity when another wash is
            // removed; the ids must be unique within the list, since LazyColumn rejects duplicate
            // keys.
            items(sweater.washes, key = { it.id }) { wash -> WashRow(wash, onDelete = { onDeleteWash(wash.id) }) }
        }
    }
}

@Composable
private fun WashRow(wash: WashLog, onDelete: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    val type = MaterialTheme.typography
    Surface(shape = RoundedCornerShape(18.dp), color = colors.surface) {
        Row(Modifier.padding(start = 16.dp, top = 10.dp, bottom = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // A washedOn string that doesn't parse as a date is shown raw instead of failing
                // the row.
                val date = wash.washedOn.toLocalDateOrNull()?.toFullDate() ?: wash.washedOn
                Text(date, style = type.titleMedium, color = colors.onSurface)
                // A method string no WashMethod matches is shown as stored.
                val method = WashMethod.entries.firstOrNull { it.value == wash.method }?.label ?: wash.method
                Text(method, style = type.bodySmall, color = colors.secondary)
                if (wash.notes.isNotBlank()) Text(wash.notes, style = type.bodySmall, color = colors.onSurfaceVariant)
            }
            // The icon calls onDelete straight away, with no confirmation step.
            IconButton(onClick = onDelete) {
                Icon(Icons.Outlined.Delete, contentDescription = "Delete wash", tint = colors.outline)
            }
        }
    }
}

/**
 * A modal form for one wash; it holds its own inputs and only hands them to onSave, together with
 * a callback for reporting a failure back into the dialog.
 */
@Composable
private fun LogWashDialog(
    saving: Boolean,
    onDismiss: () -> Unit,
    onSave: (LocalDate, WashMethod, String, (Throwable) -> Unit) -> Unit,
) {
    // Defaults are today's date and hand wash; LocalDate and the enum are Serializable, which lets
    // rememberSaveable keep them across recreation.
    var date by rememberSaveable { mutableStateOf(LocalDate.now()) }
    var method by rememberSaveable { mutableStateOf(WashMethod.HAND_WASH) }
    var notes by rememberSaveable { mutableStateOf("") }
    // error holds the last failure message shown under the fields; it is cleared at the start of
    // every Save.
    var error by rememberSaveable { mutableStateOf<String?>(null) }
    var pickingDate by rememberSaveable { mutableStateOf(false) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Log a wash") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Read-only with a no-op onValueChange, so the date changes only through the
                // picker opened by the trailing icon.
                OutlinedTextField(
                    value = date.toFullDate(),
                    onValueChange = {},
                    readOnly = true,
                    label = { Text("Washed on") },
                    trailingIcon = {
                        IconButton(onClick = { pickingDate = true }) {
                            Icon(Icons.Outlined.DateRange, contentDescription = "Pick wash date")
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                )
                // Stacked, since "Machine, gentle cycle" leaves no room for a second chip beside it.
                Column {
                    // One chip per WashMethod entry, in declaration order; a tap replaces the
                    // previous choice, so exactly one method is always selected.
                    WashMethod.entries.forEach { entry ->
                        FilterChip(selected = method == entry, onClick = { method = entry }, label = { Text(entry.label) })
                    }
                }
                OutlinedTextField(
                    value = notes,
                    onValueChange = { notes = it },
                    label = { Text("Notes") },
                    modifier = Modifier.fillMaxWidth(),
                )
                error?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = {
            TextButton(
                enabled = !saving,
                onClick = {
                    error = null
                    onSave(date, method, notes) { error = it.toUserMessage() }
                },
            ) { Text("Save wash") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )

    if (pickingDate) {
        // PickDateDialog's OK sets date and then calls the trailing lambda, so both OK and Cancel
        // close the picker.
        PickDateDialog(date, { date = it }) { pickingDate = false }
    }
}

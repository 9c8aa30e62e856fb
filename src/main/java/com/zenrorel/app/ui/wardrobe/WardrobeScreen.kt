/*
 * Shows the wardrobe list: the sweaters, a header with counts, a row of stat cards, a search
 * field, filter chips and an empty state. WardrobeRoute gets its view model through a factory
 * built from the application container's repository. It collects uiState only while the lifecycle
 * is active and calls refresh on every resume. It then hands the state and the navigation
 * callbacks to WardrobeScreen. WardrobeScreen keeps the search text and the chosen chip as its own
 * saveable state and derives the visible list from them. It then picks one of three bodies: a
 * loading view, an error view, or the pull-to-refresh list built from the smaller composables
 * below.
 */
package com.zenrorel.app.ui.wardrobe

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Checkroom
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.LocalLaundryService
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenrorel.app.ZenroRelApplication
import com.zenrorel.app.data.Sweater
import com.zenrorel.app.ui.components.FriendlyError
import com.zenrorel.app.ui.components.FullScreenLoading
import com.zenrorel.app.ui.components.SectionEyebrow
import com.zenrorel.app.ui.components.SweaterPill
import com.zenrorel.app.ui.components.SweaterSwatch
import com.zenrorel.app.ui.theme.Moss
import com.zenrorel.app.ui.wardrobeViewModelFactory
import com.zenrorel.app.util.purchaseMonthLabel
import com.zenrorel.app.util.washStatus
import java.time.LocalDate
import java.util.Locale

/**
 * Entry point for navigation: it turns a tap on a card into the sweater's id and a tap on the
 * button into onAddSweater, and keeps all data loading inside the view model.
 */
@Composable
fun WardrobeRoute(
    onSweaterClick: (Long) -> Unit,
    onAddSweater: () -> Unit,
) {
    val context = LocalContext.current
    // The cast requires the application class to be ZenroRelApplication; any other Application
    // subclass fails here with a ClassCastException.
    val app = context.applicationContext as ZenroRelApplication
    // A new factory is built on each recomposition, but viewModel() uses it only when no
    // WardrobeViewModel exists yet for the current owner, so the existing instance and its state
    // survive recomposition and configuration changes.
    val factory = wardrobeViewModelFactory(app.container.repository)
    val viewModel: WardrobeViewModel = viewModel(factory = factory)
    // With the default minimum state of STARTED, collection pauses while the screen is stopped and
    // resumes with the latest value when it restarts.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Fires on every ON_RESUME, including the first, so the list reloads whenever this screen
    // comes back to the foreground.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refresh() }

    WardrobeScreen(
        state = state,
        onRefresh = viewModel::refresh,
        onSweaterClick = onSweaterClick,
        onAddSweater = onAddSweater,
    )
}

/**
 * Holds no data of its own beyond the query and the chip filter; everything else comes from state.
 * The opt-in is needed because TopAppBar and PullToRefreshBox are experimental Material 3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun WardrobeScreen(
    state: WardrobeUiState,
    onRefresh: () -> Unit,
    onSweaterClick: (Long) -> Unit,
    onAddSweater: () -> Unit,
) {
    // rememberSaveable keeps the query and the chosen filter across configuration changes and
    // saved-state restoration. The enum can be saved because enums are Serializable.
    var query by rememberSaveable { mutableStateOf("") }
    var filter by rememberSaveable { mutableStateOf(WardrobeFilter.ALL) }
    // today is not a key of the remember below, so THIS_MONTH compares against the date captured
    // the last time the sweaters, the query or the filter changed.
    val today = LocalDate.now()
    // The search text is matched against all descriptive fields, then the chip filter narrows further.
    val visibleSweaters = remember(state.sweaters, query, filter) {
        // The fields are joined with single spaces, so a query can span two neighbouring fields.
        // For example, color "Blue" and material "Wool" give "... blue wool ...", which matches
        // the query "blue wool" but not "wool blue".
        state.sweaters
            .filter { sweater ->
                val haystack = listOf(
                    sweater.name,
                    sweater.brand,
                    sweater.color,
                    sweater.material,
                    sweater.size,
                ).joinToString(" ").lowercase(Locale.ROOT)
                // A blank query keeps every sweater. Otherwise the query is trimmed and
                // lowercased, so " Merino " matches "merino". Locale.ROOT keeps case mapping the
                // same whatever the device locale is.
                query.isBlank() || haystack.contains(query.trim().lowercase(Locale.ROOT))
            }
            .filter { sweater ->
                when (filter) {
                    WardrobeFilter.ALL -> true
                    // A sweater counts as never washed only when lastWashedDate is null; washCount
                    // is not consulted.
                    WardrobeFilter.NEVER_WASHED -> sweater.lastWashedDate == null
                    // Year and month must both match. A wash in the same calendar month a year
                    // earlier is excluded, and a null date maps to false.
                    WardrobeFilter.THIS_MONTH -> sweater.lastWashedDate?.let {
                        it.year == today.year && it.month == today.month
                    } ?: false
                }
            }
    }

    // The Scaffold's inner padding is applied separately in each of the three branches below, so
    // no body draws under the top bar.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(title = { Text("Wardrobe") })
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = onAddSweater,
                shape = RoundedCornerShape(18.dp),
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary,
            ) {
                Icon(Icons.Outlined.Add, contentDescription = null)
            }
        },
    ) { padding ->
        when {
            // The full-screen spinner appears only while nothing is loaded yet. A reload with
            // sweaters already present keeps the list and relies on the pull-to-refresh indicator.
            // This branch comes first, so loading wins over an error when both are set on an empty
            // list.
            state.isLoading && state.sweaters.isEmpty() -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                    contentAlignment = Alignment.Center,
                ) {
                    FullScreenLoading()
                }
            }

            // Reached only when there is an error and nothing to show. An error that arrives while
            // sweaters are already loaded falls through to the list, and its message is not
            // displayed there.
            state.error != null && state.sweaters.isEmpty() -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                    verticalArrangement = Arrangement.Center,
                ) {
                    // Retry goes through the same refresh used by pull-to-refresh and by the
                    // resume effect.
                    FriendlyError(
                        title = "Couldn't open your wardrobe",
                        message = state.error,
                        onRetry = onRefresh,
                    )
                }
            }

            else -> {
                // The indicator follows state.isRefreshing, not isLoading, so a swipe-triggered
                // reload and a first load are shown differently.
                PullToRefreshBox(
                    isRefreshing = state.isRefreshing,
                    onRefresh = onRefresh,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                ) {
                    // The 104 dp bottom padding lets the last card scroll up past the area covered
                    // by the floating action button.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            start = 18.dp,
                            top = 14.dp,
                            end = 18.dp,
                            bottom = 104.dp,
                        ),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        item {
                            // Prefers the counts in state.stats. When stats is null, it falls back
                            // to the number of loaded sweaters and passes a null month count,
                            // which the header shows as zero washes.
                            CollectionHeader(
                                count = state.stats?.totalSweaters ?: state.sweaters.size,
                                monthCount = state.stats?.washesThisMonth,
                            )
                        }
                        item {
                            StatsStrip(
                                state = state,
                            )
                        }
                        // Search and filter controls are hidden while the collection is empty. The
                        // saved query and filter remain in state but cannot change the result,
                        // because an empty list filters to empty.
                        if (state.sweaters.isNotEmpty()) {
                            item {
                                SearchField(query = query, onQueryChange = { query = it })
                            }
                            item {
                                FilterRow(selected = filter, onSelect = { filter = it })
                            }
                        }
                        // An empty visibleSweaters covers both an empty collection and a search
                        // with no matches; EmptyResults tells the two apart by whether any
                        // sweaters exist.
                        if (visibleSweaters.isEmpty()) {
                            item {
                            // onClear resets both the text and the chip together, which always
                            // restores the full list.
                            EmptyResults(
                                hasAnySweaters = state.sweaters.isNotEmpty(),
                                onAddSweater = onAddSweater,
                                onClear = {
                                    query = ""
                                    filter = WardrobeFilter.ALL
                                },
                            )
                            }
                        } else {
                            // Keying by id keeps each card's position and state stable when the
                            // list reorders or is refiltered. LazyColumn throws if two visible
                            // sweaters share an id.
                            items(visibleSweaters, key = { it.id }) { sweater ->
                                SweaterCard(
                                    sweater = sweater,
                                    onClick = { onSweaterClick(sweater.id) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Picks one of three texts from count and monthCount. For example, count 3 with monthCount null
 * gives "3 knits in the drawer · 0 washes this month". Count 1 with monthCount 1 gives "1 knit in
 * the drawer · 1 wash this month". Count 0 ignores monthCount and shows the starter line.
 */
@Composable
internal fun CollectionHeader(
    count: Int,
    monthCount: Int?,
) {
    val colors = MaterialTheme.colorScheme
    Column(Modifier.padding(top = 8.dp, bottom = 6.dp)) {
        SectionEyebrow("Your collection")
        Spacer(Modifier.height(7.dp))
        Text(
            text = "A well-kept\nwardrobe.",
            style = MaterialTheme.typography.displayMedium,
            color = colors.onBackground,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = if (count == 0) {
                "Start with the knit you reach for most."
            } else {
                "$count ${if (count == 1) "knit" else "knits"} in the drawer · ${
                    when (monthCount) {
                        1 -> "1 wash this month"
                        null -> "0 washes this month"
                        else -> "$monthCount washes this month"
                    }
                }"
            },
            style = MaterialTheme.typography.bodyMedium,
            color = colors.onSurfaceVariant,
        )
    }
}

/**
 * Shows three equal-width cards. Total and never-washed fall back to counting the loaded sweaters
 * when stats is null. Washes this month has no fallback and shows a dash, while the header shows
 * zero for the same null.
 */
@Composable
internal fun StatsStrip(
    state: WardrobeUiState,
) {
    val stats = state.stats
    val neverWashed = stats?.neverWashed ?: state.sweaters.count { it.lastWashedDate == null }
    val total = stats?.totalSweaters ?: state.sweaters.size
    val thisMonth = stats?.washesThisMonth
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        StatCard(
            value = total.toString(),
            label = "In the drawer",
            container = colors.primaryContainer,
            contentColor = colors.onPrimaryContainer,
            modifier = Modifier.weight(1f),
        )
        StatCard(
            value = thisMonth?.toString() ?: "—",
            label = "Washes this month",
            container = colors.secondaryContainer,
            contentColor = colors.onSecondaryContainer,
            modifier = Modifier.weight(1f),
        )
        StatCard(
            value = neverWashed.toString(),
            label = "Never washed",
            container = colors.tertiaryContainer,
            contentColor = colors.onTertiaryContainer,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * The text colors are Color.Unspecified. Each falls back to the typography style's color and then
 * to the content color supplied by the Surface, so container and contentColor set the card's whole
 * palette.
 */
@Composable
private fun StatCard(
    value: String,
    label: String,
    container: Color,
    contentColor: Color,
    modifier: Modifier = Modifier,
) {
    // The minimum height keeps short cards from collapsing. A label that wraps to two lines can
    // still make one card taller than the others, since the row aligns to the top without
    // stretching.
    Surface(
        modifier = modifier.heightIn(min = 92.dp),
        shape = RoundedCornerShape(20.dp),
        color = container,
        contentColor = contentColor,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 13.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = value,
                style = MaterialTheme.typography.headlineMedium,
                color = Color.Unspecified,
            )
            Spacer(Modifier.height(7.dp))
            Text(
                text = label,
                style = MaterialTheme.typography.bodySmall,
                color = Color.Unspecified,
                lineHeight = 15.sp,
            )
        }
    }
}

/**
 * A controlled field: it displays query and reports every keystroke upward, and the list refilters
 * live on each change. The clear button appears only for non-empty text and calls onQueryChange
 * with an empty string, so the parent's state stays the single source of truth.
 */
@Composable
internal fun SearchField(
    query: String,
    onQueryChange: (String) -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        textStyle = MaterialTheme.typography.bodyMedium,
        placeholder = { Text("Search your wardrobe") },
        leadingIcon = { Icon(Icons.Outlined.Search, contentDescription = null) },
        trailingIcon = {
            if (query.isNotEmpty()) {
                IconButton(onClick = { onQueryChange("") }) {
                    Icon(Icons.Outlined.Close, contentDescription = null)
                }
            }
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search,
        ),
        singleLine = true,
        shape = CircleShape,
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = colors.surface,
            unfocusedContainerColor = colors.surface,
            focusedBorderColor = colors.primary,
            unfocusedBorderColor = colors.outlineVariant,
        ),
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Builds one chip per WardrobeFilter entry in declaration order. Horizontal scrolling lets the
 * chips run off the edge instead of wrapping.
 */
@Composable
internal fun FilterRow(
    selected: WardrobeFilter,
    onSelect: (WardrobeFilter) -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Tapping the already selected chip calls onSelect with the same value, so a chip cannot
        // be toggled off; choosing ALL is the way back.
        WardrobeFilter.entries.forEach { filter ->
            FilterChip(
                selected = selected == filter,
                onClick = { onSelect(filter) },
                label = { Text(filter.label) },
                shape = CircleShape,
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = colors.surface,
                    labelColor = colors.onSurfaceVariant,
                    selectedContainerColor = colors.primary,
                    selectedLabelColor = colors.onPrimary,
                ),
                border = FilterChipDefaults.filterChipBorder(
                    enabled = true,
                    selected = selected == filter,
                    borderColor = colors.outlineVariant,
                    selectedBorderColor = colors.primary,
                ),
            )
        }
    }
}

/**
 * Draws one sweater as a tappable card: a color swatch on the left, and text on the right covering
 * purchase month, name, brand and size, color and material pills, and wash status with its count.
 */
@Composable
internal fun SweaterCard(
    sweater: Sweater,
    onClick: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = colors.surface),
        border = BorderStroke(1.dp, colors.outlineVariant.copy(alpha = .55f)),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        // IntrinsicSize.Min gives the row a definite height taken from its children. This lets the
        // swatch's fillMaxHeight stretch to match the text column beside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.Top,
        ) {
            SweaterSwatch(
                colorHex = sweater.colorHex,
                modifier = Modifier
                    .padding(8.dp)
                    .width(86.dp)
                    .fillMaxHeight()
                    .heightIn(min = 130.dp),
                initial = sweater.name,
                showInitial = true,
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp, top = 14.dp, end = 14.dp, bottom = 13.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The weight lets the eyebrow take all free width, which pins the chevron to
                    // the end; long labels are squeezed rather than pushing the chevron off.
                    SectionEyebrow(
                        text = purchaseMonthLabel(sweater.purchasedDate),
                        modifier = Modifier.weight(1f),
                        color = colors.outline,
                    )
                    Icon(
                        Icons.Outlined.ChevronRight,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = colors.outline,
                    )
                }
                Spacer(Modifier.height(4.dp))
                Text(
                    text = sweater.name,
                    style = MaterialTheme.typography.headlineSmall,
                    color = colors.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // Drops blank parts before joining. For example, brand "" and size "M" give "Size
                // M", and brand "Knitco" with size "M" gives "Knitco · Size M". When both are
                // blank, the result is empty and the text and its spacer are skipped.
                val subtitle = listOfNotNull(
                    sweater.brand.takeIf { it.isNotBlank() },
                    sweater.size.takeIf { it.isNotBlank() }?.let { "Size $it" },
                ).joinToString(" · ")
                if (subtitle.isNotBlank()) {
                    Spacer(Modifier.height(3.dp))
                    Text(
                        text = subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = colors.onSurfaceVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                Spacer(Modifier.height(10.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each pill appears only for a non-blank value, so the row can hold zero, one
                    // or two pills.
                    if (sweater.color.isNotBlank()) SweaterPill(sweater.color)
                    if (sweater.material.isNotBlank()) {
                        SweaterPill(sweater.material, containerColor = colors.background)
                    }
                }
                Spacer(Modifier.height(11.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The tertiary color marks a sweater that has never been washed, on both the
                    // icon and the status text.
                    Icon(
                        Icons.Outlined.LocalLaundryService,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                        tint = if (sweater.lastWashedDate == null) colors.tertiary else colors.secondary,
                    )
                    Spacer(Modifier.width(5.dp))
                    Text(
                        text = washStatus(sweater.lastWashedDate),
                        style = MaterialTheme.typography.bodySmall,
                        color = if (sweater.lastWashedDate == null) {
                            colors.tertiary
                        } else {
                            colors.onSurfaceVariant
                        },
                        maxLines = 1,
                    )
                    // The weighted spacer pushes the wash count to the trailing edge, whatever
                    // length the status text has.
                    Spacer(Modifier.weight(1f))
                    // Only exactly 1 takes the singular; 0 reads "0 washes".
                    Text(
                        text = if (sweater.washCount == 1) {
                            "1 wash"
                        } else {
                            "${sweater.washCount} washes"
                        },
                        style = MaterialTheme.typography.labelSmall,
                        color = colors.outline,
                    )
                }
            }
        }
    }
}

/**
 * Has two modes chosen by hasAnySweaters. With sweaters, nothing matched, so it offers to clear
 * the search and filter. With an empty collection, it shows a welcome message and an add button
 * instead.
 */
@Composable
internal fun EmptyResults(
    hasAnySweaters: Boolean,
    onAddSweater: () -> Unit,
    onClear: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 40.dp, bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier.size(82.dp),
            shape = CircleShape,
            color = if (hasAnySweaters) {
                colors.surfaceVariant
            } else {
                colors.secondaryContainer
            },
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    Icons.Outlined.Checkroom,
                    contentDescription = null,
                    modifier = Modifier.size(34.dp),
                    tint = if (hasAnySweaters) colors.onSurfaceVariant else Moss,
                )
            }
        }
        Spacer(Modifier.height(18.dp))
        Text(
            text = if (hasAnySweaters) "No knits found" else "Your wardrobe starts here",
            style = MaterialTheme.typography.headlineSmall,
            color = colors.onBackground,
        )
        Spacer(Modifier.height(7.dp))
        Text(
            text = if (hasAnySweaters) {
                "Try a different search or clear the filter."
            } else {
                "Add your first sweater, note when it came home, and keep a gentle record of every wash."
            },
            style = MaterialTheme.typography.bodyMedium,
            color = colors.onSurfaceVariant,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 22.dp),
        )
        Spacer(Modifier.height(20.dp))
        // Only one action is shown: clearing resets the query and filter in WardrobeScreen, and
        // adding goes through the same callback as the floating action button.
        if (hasAnySweaters) {
            TextButton(onClick = onClear) { Text("Clear filter") }
        } else {
            Button(onClick = onAddSweater) { Text("Add sweater") }
        }
    }
}

/*
 * Builds the wardrobe screen as one lazy column. The class keeps the screen's inputs, remembers a
 * lambda that fills the list and passes it to LazyColumn. The search and filter rows write into
 * MutableState holders owned by the caller, which is expected to compute visibleSweaters from
 * them. The remaining helpers draw the error text and the sweater count.
 */
package com.zenrorel.app.ui.wardrobe

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zenrorel.app.data.Sweater

private class WardrobeListContent(
    private val state: WardrobeUiState,
    private val queryState: MutableState<String>,
    private val filterState: MutableState<WardrobeFilter>,
    private val visibleSweaters: List<Sweater>,
    private val onAddSweater: () -> Unit,
    private val onSweaterClick: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // The lambda is rebuilt only when one of these keys changes. The holders are keyed rather
        // than their values, so typing does not recreate it; the items read value themselves and
        // recompose.
        val content =
            remember(
                state,
                queryState,
                filterState,
                visibleSweaters,
                onAddSweater,
                onSweaterClick,
            ) {
                { scope: LazyListScope ->
                    populateWardrobeList(
                        state,
                        visibleSweaters,
                        queryState,
                        filterState,
                        onAddSweater,
                        onSweaterClick,
                        scope,
                    )
                }
            }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding =
                PaddingValues(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 116.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            content = content,
        )
    }
}

// Header, search and filter rows first, then either the empty state or the sweater list.
private fun populateWardrobeList(
    state: WardrobeUiState,
    visibleSweaters: List<Sweater>,
    queryState: MutableState<String>,
    filterState: MutableState<WardrobeFilter>,
    onAddSweater: () -> Unit,
    onSweaterClick: (Long) -> Unit,
    scope: LazyListScope,
) {
    // Without stats the total falls back to the loaded list size, and the wash count stays null.
    scope.item { CollectionHeader(state.stats?.totalSweaters ?: state.sweaters.size, state.stats?.washesThisMonth) }
    scope.item { StatsStrip(state) }
    scope.item { SearchField(queryState.value) { queryState.value = it } }
    scope.item { FilterRow(filterState.value) { filterState.value = it } }
    if (state.error != null) {
        scope.item { WardrobeErrorCard(state) }
    }
    // Empty when nothing is loaded or when the query and filter exclude everything; isNotEmpty
    // tells EmptyResults which case applies, and its clear action resets both to "" and ALL.
    if (visibleSweaters.isEmpty()) {
        scope.item {
            EmptyResults(state.sweaters.isNotEmpty(), onAddSweater) {
                queryState.value = ""
                filterState.value = WardrobeFilter.ALL
            }
        }
    } else {
        scope.item { WardrobeCountLabel(visibleSweaters) }
        // Keying by id keeps each card's item state across reordering; LazyColumn throws if two
        // sweaters share an id.
        scope.items(visibleSweaters, key = { it.id }) { sweater ->
            SweaterCard(sweater) { onSweaterClick(sweater.id) }
        }
    }
}

@Composable
private fun WardrobeErrorCard(state: WardrobeUiState) {
    // Only composed when error is non-null, so orEmpty just satisfies the nullable type.
    Text(
        text = state.error.orEmpty(),
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.error,
    )
}

@Composable
private fun WardrobeCountLabel(visibleSweaters: List<Sweater>) {
    Text(
        text = if (visibleSweaters.size == 1) "1 sweater" else "${visibleSweaters.size} sweaters",
        style = MaterialTheme.typography.labelMedium,
        color = MaterialTheme.colorScheme.outline,
    )
}

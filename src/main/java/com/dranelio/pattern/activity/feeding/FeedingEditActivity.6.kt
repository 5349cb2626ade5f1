package com.dranelio.pattern.activity.feeding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.extension.resolve

// Lists each scheduled time as a row (tappable while editing), and ends with an add row while editing.
@Composable
fun FeedingScheduleSection(
    state: FeedingEditViewModel.State,
    onScheduledTimeClick: (Int) -> Unit,
    onAddClick: () -> Unit,
) {
    Column {
        // The click callback receives the row's position in scheduledTimes, not the time value.
        state.scheduledTimes.forEachIndexed { index, label ->
            Column {
                // Outside editing, the row is not tappable and shows no chevron.
                GenericListRow(
                    modifier = if (state.editing) Modifier.clickable { onScheduledTimeClick(index) } else Modifier,
                    label = label.resolve(),
                    showChevron = state.editing
                )
                // Every row, including the last, gets a divider, which also separates the times
                // from the add row.
                Divider()
            }
        }
        if (state.editing) {
            // The icon has no content description, so the label is the row's only text.
            GenericListRow(
                modifier = Modifier.clickable { onAddClick() },
                icon = { Icon(Icons.Filled.Add, contentDescription = null) },
                label = stringResource(id = R.string.add_feeding),
                showChevron = true
            )
        }
    }
}

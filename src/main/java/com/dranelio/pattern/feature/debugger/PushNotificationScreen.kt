/*
 * Shows push notification payloads in a reversed lazy list, where item 0 sits at the bottom of the
 * screen. Scroll position is reduced to two booleans, at the top and at the bottom, which are fed
 * back to the view model. Reaching the top calls loadOlder, and the bottom flag is written to
 * isAtBottomOfList. Toolbar buttons clear and share, and tapping a row copies its payload. When
 * state sets scrollToBottom, the list animates to item 0.
 */
package com.dranelio.pattern.feature.debugger

import android.graphics.Typeface
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.compose.theme.PatternTheme

@Composable
fun PushNotificationScreen(
  modifier: Modifier = Modifier,
  model: PushNotificationViewModel = viewModel(),
  onBackClick: () -> Unit,
) {
  val context = LocalContext.current
  val state = model.state.collectAsState()
  // Remembered so the monospace FontFamily is built once, not on every recomposition.
  val mono = remember { FontFamily(Typeface.MONOSPACE) }
  val listState = rememberLazyListState()

  // The list is laid out in reverse, so the last visible item is the top of the list.
  val isAtTop =
    remember {
      // derivedStateOf means readers, including the LaunchedEffect keyed on this value, see a
      // change only when the boolean flips, not on every scroll frame. With 30 items, a last
      // visible index of 29 gives true.
      derivedStateOf {
        (listState.layoutInfo.visibleItemsInfo.lastOrNull())?.let {
          it.index == listState.layoutInfo.totalItemsCount - 1
        } ?: false
      }
    }

  val isAtBottom =
    remember {
      derivedStateOf {
        (listState.layoutInfo.visibleItemsInfo.firstOrNull())?.let {
          // In the reversed list the first visible item is the bottom one, so index 0 at offset 0
          // means fully scrolled down. An empty list has no visible items and counts as at the
          // bottom.
          it.index == 0 && it.offset == 0
        } ?: true
      }
    }

  Column(
    modifier =
      modifier
        .fillMaxSize()
        .background(PatternTheme.colors.listBackground),
  ) {
    TopAppBar(
      title = {},
      navigationIcon = {
        IconButton(
          onClick = onBackClick,
        ) {
          Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back",
          )
        }
      },
      actions = {
        IconButton(
          onClick = {
            model.clearAll()
          },
        ) {
          Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Clear All",
          )
        }
        IconButton(
          onClick = {
            model.share(context)
          },
        ) {
          Icon(
            imageVector = Icons.Default.Share,
            contentDescription = "Share",
          )
        }
      },
    )
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {
      LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        reverseLayout = true,
      ) {
        // Keying rows by id keeps each row's identity and position stable as notifications are
        // added or removed.
        items(state.value.notifications, key = { it.id }) { notification ->
          GenericListRow(
            title = {
              Text(
                text = notification.payload,
                fontSize = 14.sp,
                fontFamily = mono,
              )
            },
            modifier =
              Modifier.clickable {
                model.copyToClipboard(context, "push notification", notification.payload)
              },
            showDisclosureIndicator = false,
          )
          Divider()
        }
      }
      // The button shows only while the list is scrolled up away from item 0.
      if (!isAtBottom.value) {
        FloatingActionButton(
          onClick = {
            model.scrollToBottom()
          },
          modifier = Modifier.padding(16.dp),
        ) {
          Icon(
            imageVector = Icons.Default.Send,
            contentDescription = "scroll to bottom",
          )
        }
      }
    }
  }

  // A constant key runs this once each time the screen enters composition.
  LaunchedEffect(true) {
    model.startObservingLatest()
  }
  // Keyed on the flag, so loadOlder runs once each time the top is reached. It does not repeat
  // while the list stays there.
  LaunchedEffect(isAtTop.value) {
    if (isAtTop.value) {
      model.loadOlder()
    }
  }
  LaunchedEffect(isAtBottom.value) {
    model.isAtBottomOfList = isAtBottom.value
  }
  // Keyed on the whole state, so it runs on any state change. Item 0 is the bottom of the reversed
  // list.
  LaunchedEffect(state.value) {
    if (state.value.scrollToBottom) {
      listState.animateScrollToItem(0)
    }
  }
}

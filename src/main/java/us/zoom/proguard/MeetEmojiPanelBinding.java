/*
 * View binding for the meet emoji panel layout, whose root must be a ZmMeetEmojiPanelView. The
 * inflate methods build the layout without attaching it and add it to the parent only when asked.
 * They then hand the root to bind, which casts and wraps it.
 */
package us.zoom.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import us.zoom.videomeetings.R;
import us.zoom.zmeetingmsg.emoji.ZmMeetEmojiPanelView;

public final class MeetEmojiPanelBinding implements ViewBinding {
  @NonNull
  private final ZmMeetEmojiPanelView rootView;

  private MeetEmojiPanelBinding(@NonNull ZmMeetEmojiPanelView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ZmMeetEmojiPanelView getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetEmojiPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetEmojiPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the binding decide when the view is added;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.viewstub_meet_emoji_panel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetEmojiPanelBinding bind(@NonNull View rootView) {
    // The explicit check is needed because @NonNull is not enforced at runtime; the cast below
    // throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MeetEmojiPanelBinding((ZmMeetEmojiPanelView) rootView);
  }
}
